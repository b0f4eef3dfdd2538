/*
 * Starts services under the background limits of Android 8.0 and later. On API 26 and later,
 * startBackgroundService uses startForegroundService while the app is in the background and a
 * plain start otherwise. startForegroundNotification is for the started service to call: a service
 * started with startForegroundService must call startForeground within a few seconds, or the
 * system stops it with an error. Below API 26, both methods leave the service an ordinary one.
 */
package com.zentafen.wetalk.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zentafen.wetalk.BaseApplication;

import common.util.Logger;

public class ServiceStarter {

    /**
     * 安卓8.0 后台启动服务时改用前台服务方式启动
     */
    public static void startBackgroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Relies on BaseApplication.isInBackground being kept current elsewhere.
            if (BaseApplication.isInBackground) {
                Logger.log("service", "8.0后台启动了service");
                // The service can read this flag to know it must call startForegroundNotification.
                intent.putExtra("isFromBackground", true);
                context.startForegroundService(intent);
            } else {
                Logger.log("service", "启动了service");
                context.startService(intent);
            }
        } else {
            Logger.log("service", "启动了service");
            context.startService(intent);
        }
    }

    /**
     * 构造一个前台通知
     */
    public static void startForegroundNotification(Service service)
    {
        //构建一个前台通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.log("service", "构造8.0后台service通知");
            // The same channel id is used on every call; creating a channel that already exists
            // leaves it in place. IMPORTANCE_NONE keeps the notification from being shown.
            NotificationChannel channel = new NotificationChannel("channel_back_ground", "Important Service", NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            Notification notification = new Notification.Builder(service, "channel_back_ground")
                    .setAutoCancel(true)
                    .setContentTitle("Process is running")
                    .build();
            // Notification id 1 is used because startForeground rejects an id of 0.
            service.startForeground(1, notification);
        }
    }
}
