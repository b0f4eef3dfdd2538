package com.boblive.plugin.base.util;

import android.util.Log;

/**
 * Stand-in for the live module's log helper (the module of the app's maker is not here).
 */
public class ActivityCallbacks {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
