package com.boblive.host.utils.mode;

/**
 * Stand-in for the live module's request kinds (the module of the app's maker is not here).
 */
public enum HttpType {
    UPDATE_USER_INFO,
    GetUserInfo
}
