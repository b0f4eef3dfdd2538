/*
 * Handles the repeating alarm broadcast. While the stored counter is below 7, it re-arms the alarm
 * through AlarmScheduler; once the counter reaches 7, it cancels the alarm. Whenever the app's
 * package is not the top task, it increments that counter and posts a sign-in notification.
 * checkTopActivity classifies the app's place among the running tasks as 0, 1 or 2, and only a
 * result of 1 suppresses both the notification and the increment.
 */
package com.zentafen.wetalk.recevier;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zentafen.wetalk.utils.AlarmScheduler;
import com.zentafen.wetalk.utils.NotificationHelper;

import common.util.Preferences;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.zentafen.wetalk.recevier.action.alarm.clock")) {
            // The counter grows only when a notification is shown, so the alarm keeps re-arming
            // until seven notifications have gone out. For example, at 6 the alarm re-arms and the
            // notification raises the counter to 7, so the next alarm cancels instead of
            // re-arming.
            int setNum = Preferences.getInt("AlarmReceiverSetNum", 0);
            if (setNum < 7) {
                AlarmScheduler.setAlarm(context, System.currentTimeMillis());
            } else {
                AlarmScheduler.cancelAlarm(context);
            }
            int topActStatus = checkTopActivity(context, context.getPackageName());
            if (topActStatus != 1) {//不在栈顶
                Preferences.putInt("AlarmReceiverSetNum", Preferences.getInt("AlarmReceiverSetNum", 0) + 1);
                String label = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
                NotificationHelper.showNotification(context, label, "签到领银币", NotificationHelper.SIGN_IN_TARGET, 2);
            }
        }
    }

    public static int checkTopActivity(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 20 tasks are examined, and index 0 is taken as the foreground task.
        List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(20);
        if (appTask.isEmpty()) {
            return 0;// 不在栈里
        }
        if (appTask.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;// 在栈顶
        } else {
            // The loop tests index 0 again, which has already failed, so in effect it only finds
            // the package lower in the list.
            for (ActivityManager.RunningTaskInfo task_info : appTask) {
                if (task_info.topActivity.getPackageName().equals(packageName)) {
                    return 2;// 在栈里
                }
            }
        }
        return 0;// 不在栈里
    }
}
