package com.boblive.plugin.log.util;

import android.util.Log;

/**
 * Stand-in for the live module's debug logger (the module of the app's maker is not here).
 */
public class PluginLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
