/*
 * Ends the session and restarts the app from its launch screen, finishing the calling activity.
 */
package com.zentafen.wetalk.utils;

import android.app.Activity;
import android.content.Intent;

import com.zentafen.wetalk.BaseApplication;

import common.util.Preferences;

/**
 * Logs the current user out and starts the app again from its launcher screen, which then offers
 * the login, as the account logout on the app-info screen does.
 */
public class LogoutHelper {

    public static void logout(Activity activity) {
        BaseApplication.logout2();
        Preferences.putBoolean("is_regist_new", false);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // Without a launch intent the app is not restarted, but this activity is still finished.
        if (intent != null) {
            // CLEAR_TOP clears any activities above an existing instance of the launch screen in
            // its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
