/*
 * Wraps the default SharedPreferences of the FrameApplication instance behind static typed getters
 * and setters, with put, save, get and getFlag as aliases. Each call fetches the preferences anew.
 * Each write opens its own editor and commits it synchronously, so the value is on disk when the
 * call returns, but the calling thread waits for the disk write.
 */
package common.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import others.base.FrameApplication;

/**
 * Static key/value store over the application's default SharedPreferences. Missing keys read as
 * null (strings), false, 0 or 0L unless a default is given. Writes are committed at once, since
 * the app may kill its process right after one. Usable once FrameApplication.onCreate has run.
 */
public class Preferences {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(FrameApplication.getInstance());
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public static void remove(String key) {
        // commit returns whether the write succeeded; that result is dropped here and in every put
        // method.
        getPreferences().edit().remove(key).commit();
    }

    /**
     * Reading a key stored under another type throws ClassCastException from SharedPreferences,
     * for example getString on a key written by putInt.
     */
    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String get(String key) {
        return getString(key);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void save(String key, String value) {
        putString(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getFlag(String key) {
        return getBoolean(key);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    /**
     * The static type of value picks the put overload: put(key, 1) stores an int and put(key, 1L)
     * a long. Each reads back only through getInt or getLong respectively.
     */
    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    public static void put(String key, long value) {
        putLong(key, value);
    }
}
