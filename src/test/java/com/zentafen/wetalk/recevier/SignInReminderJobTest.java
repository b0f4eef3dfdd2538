/*
 * Checks the sign-in reminder alarm across its whole life. AlarmScheduler.schedule arms an alarm
 * one day after the registration time, and each fire sends the alarm's PendingIntent. The task
 * list set through the ActivityManager shadow decides whether the app counts as in front. With the
 * app on top, nothing is posted and the AlarmReceiverSetNum counter stays 0; with no task, or
 * another package on top, a reminder is posted and the counter rises by one. After the seventh
 * post, the eighth fire leaves no alarm scheduled.
 */
package com.zentafen.wetalk.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.utils.AlarmScheduler;
import com.zentafen.wetalk.utils.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import common.util.Preferences;

/**
 * The sign-in reminder: registration arms AlarmScheduler's alarm a day ahead; each time it
 * fires AlarmReceiver re-arms it and, when the app is not in front, posts the reminder, at most 7 times.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInReminderJobTest {

    @Test
    public void reminderIsPostedInTheBackgroundAndStopsAfterSevenTimes() throws Exception {
        Application app = JobTestSupport.prepareHost();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long registered = System.currentTimeMillis();
        // For example, a registration time of T must put the first trigger at exactly T +
        // INTERVAL_DAY.
        AlarmScheduler.schedule(app, registered);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(registered + AlarmManager.INTERVAL_DAY, alarm.triggerAtTime);

        topActivityOf(app, app.getPackageName());
        fire(alarms);
        // With the app's own package on top, the fire posts nothing and leaves the counter at 0.
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, Preferences.getInt("AlarmReceiverSetNum", 0));

        // An empty task list also counts as the app not being in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        fire(alarms);
        assertEquals("no task of the app is running", 1, Preferences.getInt("AlarmReceiverSetNum", 0));

        topActivityOf(app, "com.other.launcher");
        // The counter already stands at 1, so each of these six fires must raise it by one: 2, 3
        // up to 7.
        for (int posted = 2; posted <= 7; posted++) {
            fire(alarms);
            assertEquals(posted, Preferences.getInt("AlarmReceiverSetNum", 0));
        }
        Notification reminder = shadowOf(notifications).getNotification(NotificationHelper.SIGN_IN_TARGET);
        assertEquals("签到领银币", shadowOf(reminder).getContentText().toString());
        // INTERVAL_DAY / 2 is twelve hours; the re-armed alarm must lie beyond registration plus
        // that.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime > registered + AlarmManager.INTERVAL_DAY / 2);

        fire(alarms);
        // peekNextScheduledAlarm returns null once the queue is empty, which shows the eighth fire
        // did not re-arm.
        assertNull("the eighth reminder cancels the alarm", alarms.peekNextScheduledAlarm());
    }

    /** The host's part: the device's task list, with the given package's activity on top. */
    private static void topActivityOf(Application app, String packageName) {
        // Only topActivity is set, with class name package plus ".Main", for example
        // "com.other.launcher.Main".
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The host's part: the alarm goes off. */
    private static void fire(ShadowAlarmManager alarms) throws Exception {
        // getNextScheduledAlarm removes the alarm from the shadow's queue, so any alarm present
        // afterwards was armed anew by the receiver.
        alarms.getNextScheduledAlarm().operation.send();
        JobTestSupport.idle();
    }
}
