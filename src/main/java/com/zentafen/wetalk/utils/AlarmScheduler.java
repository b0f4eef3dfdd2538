/*
 * Every path uses one PendingIntent built by alarmIntent with request code 0, AlarmReceiver and a
 * fixed action, so the system treats each call as the same alarm. setAlarm therefore replaces any
 * armed reminder, and cancelAlarm removes it. RTC_WAKEUP counts in wall-clock time and can wake
 * the device.
 */
package com.zentafen.wetalk.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zentafen.wetalk.recevier.AlarmReceiver;

/**
 * The daily sign-in reminder: arms AlarmReceiver with the alarm-clock action one day after the
 * given time. AlarmReceiver re-arms it each time it fires, up to its limit.
 */
public class AlarmScheduler {

    private static final String ACTION_ALARM_CLOCK = "com.zentafen.wetalk.recevier.action.alarm.clock";

    /** Arms the first reminder, after a registration. */
    public static void schedule(Context context, long fromTime) {
        setAlarm(context, fromTime);
    }

    /** Arms the reminder for one day after fromTime, replacing an armed one. */
    public static void setAlarm(Context context, long fromTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // fromTime is in milliseconds since the epoch; a fromTime of 1,000 arms the alarm at
        // 86,401,000, one INTERVAL_DAY later. On recent Android versions, set lets the system
        // deliver it somewhat late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, fromTime + AlarmManager.INTERVAL_DAY, alarmIntent(context));
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent(context));
        }
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION_ALARM_CLOCK);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
