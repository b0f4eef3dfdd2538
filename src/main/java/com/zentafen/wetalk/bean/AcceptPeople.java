/*
 * Serializable with a fixed version id and no fields of its own.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 应约的人
 */
public class AcceptPeople implements Serializable {

    private static final long serialVersionUID = 1L;
}
