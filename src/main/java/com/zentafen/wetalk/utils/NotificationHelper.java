/*
 * Posts and cancels status-bar notifications through NotificationManager on one shared channel.
 * showNotification() chooses the tap target by kind, wraps it in a PendingIntent keyed by the
 * notice id, and uses a static flag with a one-second timer so that only the first of several
 * notices in quick succession plays sound and vibration. cancelNotification() removes a notice by
 * the same id.
 */
package com.zentafen.wetalk.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.util.Timer;

/**
 * The app's own status-bar notices: the ongoing call notice (kind 1, tapping returns to the call
 * screen) and the daily sign-in reminder (kind 2, tapping starts the app). Sound and vibration
 * play at most once a second.
 */
public class NotificationHelper {

    /** Id of the call-in-progress notice. */
    public static final int notificationId = 1001;
    /** Id of the sign-in reminder. */
    public static final int SIGN_IN_TARGET = 1002;

    /**
     * One channel for every notice; on Android 8 and later it is created on each post, and
     * creating an existing channel again does not change its importance.
     */
    private static final String CHANNEL_ID = "channel_notice";

    /** True for one second after a notice played its sound; cleared by ResetThrottleTask. */
    static boolean throttleActive;
    private static final Timer resetTimer = new Timer();

    /**
     * Posts a notice under id. A null or empty title shows the app's name. Kind 1 is an ongoing
     * notice that brings the given activity back; any other kind is cancelled by a tap that starts
     * the app.
     */
    public static void showNotification(Context context, String title, String text, int id, int kind) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            // Falls back to the app's label, which also becomes the channel's name below.
            title = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent;
        // A tap on kind 1 reopens the calling activity's class, and SINGLE_TOP reuses it when it
        // is already on top instead of stacking a second copy; a context that is not an activity
        // falls back to the launcher intent.
        if (kind == 1 && context instanceof Activity) {
            intent = new Intent(context, context.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                // An empty intent is used when there is no launcher entry, so the PendingIntent
                // can still be built.
                intent = new Intent();
            }
        }
        // NEW_TASK is needed because the notice starts the activity from outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the notice id, so each id has its own PendingIntent; UPDATE_CURRENT
        // replaces the extras of an earlier one with the same id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(context.getApplicationInfo().icon);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setTicker(text);
        builder.setContentIntent(contentIntent);
        builder.setWhen(System.currentTimeMillis());
        if (kind == 1) {
            builder.setOngoing(true);
        } else {
            builder.setAutoCancel(true);
        }
        // Example: two notices 300 ms apart; the first gets sound, vibration and lights and sets
        // the flag, the second gets only lights; a notice after the timer has cleared the flag
        // sounds again.
        if (throttleActive) {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        } else {
            builder.setDefaults(Notification.DEFAULT_ALL);
            throttleActive = true;
            // The one shared Timer thread runs all the reset tasks.
            resetTimer.schedule(new ResetThrottleTask(), 1000);
        }
        // Posting again under the same id replaces the earlier notice rather than adding one.
        manager.notify(id, builder.build());
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
