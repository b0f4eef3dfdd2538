package com.boblive.host.utils;

import android.content.SharedPreferences;

/**
 * Stand-in for the live module's config store (the module of the app's maker is not here): keys
 * and values kept in the SharedPreferences it is made with.
 */
public class Config {

    private final SharedPreferences preferences;

    public Config(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
