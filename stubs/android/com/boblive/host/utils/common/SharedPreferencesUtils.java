package com.boblive.host.utils.common;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the live module's preference reader (the module of the app's maker is not here):
 * reads a key from a named SharedPreferences file of the application given to init.
 */
public class SharedPreferencesUtils {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static String getString(String fileName, String key, String defValue) {
        return application.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
