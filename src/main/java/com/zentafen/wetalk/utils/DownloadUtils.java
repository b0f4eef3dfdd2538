/*
 * Wraps the system DownloadManager, the package manager and Preferences. getDownloadedFile maps a
 * download id to its saved file, and getTrackUrl maps a saved path back to the URL it came from.
 * The isTracked pair reads flags under two key prefixes and the remove pair deletes them; nothing
 * here sets them. The remaining methods report a download to analytics, open the installer for an
 * APK and launch an installed package.
 */
package com.zentafen.wetalk.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

import common.util.Preferences;
import others.analytics.MyMobclickAgent;

/**
 * Reads values of the application's manifest meta-data, and follows the app's own tracked
 * downloads: a tracked URL or package name, or a tracked file name, is a flag in Preferences.
 */
public class DownloadUtils {

    /** The meta-data value under key, or null when there is none. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData.get returns an Object, so non-string values come back as text: an integer 5
            // gives "5" and a boolean gives "true".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMetaDataValue(Context context, String key) {
        return getMetaData(context, key);
    }

    /**
     * TRACK_FILE_PREFIX itself begins with TRACK_PREFIX, so isTracked("file_a.apk") and
     * isTrackedFile("a.apk") read the same preference key.
     */
    private static final String TRACK_PREFIX = "download_track_";
    private static final String TRACK_FILE_PREFIX = "download_track_file_";

    /** The file a finished download was saved to, or null when it did not finish successfully. */
    public static File getDownloadedFile(Context context, long downloadId) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return null;
        }
        // Filtering by id yields at most one row. A download that is pending, running, paused or
        // failed leads to null below.
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (localUri != null) {
                    return new File(Uri.parse(localUri).getPath());
                }
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /** The URL the download saved at filePath came from, or null when no download saved there. */
    public static String getTrackUrl(Context context, String filePath) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null || filePath == null) {
            return null;
        }
        // An empty Query matches every download the manager shows to the app. The scan is linear,
        // and the first row whose path equals filePath wins.
        Cursor cursor = manager.query(new DownloadManager.Query());
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // This is an exact string comparison of the decoded path, so the same file written
                // in a different path form does not match.
                if (localUri != null && filePath.equals(Uri.parse(localUri).getPath())) {
                    return cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                }
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /** Whether the URL or package name is one the app tracks. */
    public static boolean isTracked(String key) {
        // Looks up the preference named download_track_ followed by key, for example
        // download_track_ plus a package name.
        return Preferences.getBoolean(TRACK_PREFIX + key);
    }

    public static void removeTracked(String key) {
        Preferences.remove(TRACK_PREFIX + key);
    }

    /** Whether the downloaded file name is one the app tracks. */
    public static boolean isTrackedFile(String fileName) {
        return Preferences.getBoolean(TRACK_FILE_PREFIX + fileName);
    }

    public static void removeTrackedFile(String fileName) {
        Preferences.remove(TRACK_FILE_PREFIX + fileName);
    }

    /** Reports a finished tracked download of url. */
    public static void reportDownload(String url) {
        MyMobclickAgent.onEventADDownloadComplete(url);
    }

    /** Opens the system installer for the APK at apkUri. */
    public static void installApk(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a non-Activity context throws.
        // When no app handles the type, ActivityNotFoundException reaches the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens a tracked package once it is installed. */
    public static void onPackageInstalled(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The launch intent is null when the package is not installed or has no launcher activity,
        // and nothing happens then.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
