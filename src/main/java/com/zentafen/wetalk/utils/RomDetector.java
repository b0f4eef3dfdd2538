/*
 * Detects MIUI through a system property read by reflection and Flyme through the build display
 * string.
 */
package com.zentafen.wetalk.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the vendor systems whose status bars need their own dark-icon calls: MIUI (it sets the
 * ro.miui.ui.version.name property) and Flyme (its build display id names it).
 */
class RomDetector {

    static boolean isMiui() {
        // An unset property and a failed reflection call both give "", so either one means not
        // MIUI.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    static boolean isFlyme() {
        // Lowercased before the match, so flyme in any case counts.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    // android.os.SystemProperties is hidden from apps, so it is reached by reflection; "" when
    // the property is unset or cannot be read.
    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
