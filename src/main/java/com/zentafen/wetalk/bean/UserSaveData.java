/*
 * Serializable pair of a User and its UserDataConfig, exposed as public fields with no accessors.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class UserSaveData implements Serializable {
    public User user;
    public UserDataConfig dataConfig;
    private static final long serialVersionUID = 2915377396172233590L;
}
