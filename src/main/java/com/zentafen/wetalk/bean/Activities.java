/*
 * Serializable with a fixed version id and no fields of its own.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

/**
 * 活动, an entry of ListActivities
 */
public class Activities implements Serializable {

    private static final long serialVersionUID = 1L;
}
