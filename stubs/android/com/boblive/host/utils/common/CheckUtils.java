package com.boblive.host.utils.common;

/**
 * Stand-in for the live module's string check (the module of the app's maker is not here).
 */
public class CheckUtils {

    public static boolean stringIsEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
