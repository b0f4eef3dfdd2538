package com.zentafen.wetalk.recevier;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.utils.StubHelper;

import common.util.Logger;
import common.util.Preferences;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class RongIMNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Logger.debug("rongpush--->", pushNotificationMessage.toString());
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {

        // This stays false for private and all other conversation types, so only the AtBaobaoPush
        // case returns true.
        boolean isShowPushContent = false;
        if (pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.PRIVATE) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri.Builder builder = Uri.parse("rong://" + context.getPackageName()).buildUpon();
            builder.appendPath("conversationlist");
            intent.setData(builder.build());
            context.startActivity(intent);
        } else if (pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.NONE) {
            String senderNameTag = "AtBaobaoPush";
            String senderName = pushNotificationMessage.getSenderName();
            if (senderNameTag.equals(senderName)) {//单独处理 融云server 消息逻辑
                String pushData = pushNotificationMessage.getPushData();
                StubHelper.onEvent(context, pushData);
                return true;
            }
        }

        return isShowPushContent;
    }

    public static class CustomRongNotificationInterface {

        /**
         * Package-visible so that ResetSoundFlagTask can clear it. True means a notification that
         * could make sound was posted within roughly the last second.
         */
        static boolean recentlyNotified;
        /**
         * Ids start at 2000 and go up by one per notification, so each message gets its own entry
         * instead of replacing the previous one.
         */
        private static int notificationId = 2000;
        /**
         * A single shared timer thread runs every reset task.
         */
        private static Timer resetTimer = new Timer();

        /**
         * buildNotification maps these to notification defaults: SILENT gives lights only, SOUND
         * and VIBRATE each add their one effect, and DEFAULT uses all.
         */
        private enum SoundType {
            DEFAULT(0), SILENT(1), SOUND(2), VIBRATE(3);

            int code;

            SoundType(int code) {
                this.code = code;
            }
        }

        /**
         * 显示 notification，短时间内的多条通知只播放一次声音和震动
         *
         * @param message 收取的 message
         */

        public static void showNotification(Context context, PushNotificationMessage message) {
            //播放声音和震动
            SoundType soundType = SoundType.DEFAULT;
            // Both switches count as on when they have never been saved.
            boolean voice = Preferences.getBoolean("switchVoiceClick", true);
            boolean shock = Preferences.getBoolean("switchShockClick", true);
            // If both switches are on, DEFAULT is kept. Voice only gives SOUND, and shock only
            // gives VIBRATE. Both off, or a notification already within the reset window, gives
            // SILENT.
            if (!recentlyNotified && (voice || shock)) {
                if (voice && !shock) {
                    soundType = SoundType.SOUND;
                } else if (!voice && shock) {
                    soundType = SoundType.VIBRATE;
                }
            } else {
                soundType = SoundType.SILENT;
            }

            //获取通知的标题、内容
            String title = message.getPushTitle();
            // Falls back to the application label when the push carries no title.
            if (TextUtils.isEmpty(title)) {
                title = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            }
            String textContent = message.getPushContent();

            //获取自定义的 notificationId
            int curNotificationId = notificationId++;

            // Each notification uses its own id as the request code, so its PendingIntent keeps
            // the extras of its own message.
            PendingIntent clickIntent = createClickIntent(context, message, curNotificationId);
            final Notification notification = buildNotification(context, title, clickIntent, textContent,soundType);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // buildNotification returns null only when the pre-API-11 reflection path fails. In
            // that case nothing is posted, but the flag below is still set.
            if (notification != null) {
                notificationManager.notify(curNotificationId, notification);
            }
            //播放声音和震动之后，需要重置标志位
            if (!recentlyNotified) {
                // Only the first notification in a window schedules a reset, which clears the flag
                // 1000 ms later. Notifications in between find the flag set and are built as
                // SILENT.
                resetTimer.schedule(new ResetSoundFlagTask(), 1000);
                recentlyNotified = true;
            }

        }


        private static PendingIntent createClickIntent(Context context, PushNotificationMessage message, int requestCode) {
            Intent clickIntent = new Intent();
            clickIntent.setAction("io.rong.push.intent.MESSAGE_CLICKED");
            clickIntent.putExtra("message", message);
            clickIntent.setPackage(context.getPackageName());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            return pendingIntent;
        }

        //获得 notification 对象
        private static Notification buildNotification(Context context, String title, PendingIntent pendingIntent, String textContent,SoundType soundType) {
            Notification notification = null;
            // The ticker text is looked up by resource name at run time. If no such string exists,
            // getIdentifier returns 0 and getString throws.
            String str = context.getResources().getString(context.getResources().getIdentifier("rc_notification_ticker_text", "string", context.getPackageName()));
            if (TextUtils.isEmpty(textContent)) {
                // Empty content falls back to the app's default notification text.
                textContent = context.getString(R.string.rc_notification_content);
            }

            // Devices below API 11 use the old constructor and reach setLatestEventInfo through
            // reflection. Any failure on this path makes the method return null.
            if (Build.VERSION.SDK_INT < 11) {
                try {
                    notification = new Notification(context.getApplicationInfo().icon, str, System.currentTimeMillis());
                    Method method = Notification.class.getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                    method.invoke(notification, context, title, textContent, pendingIntent);
                    notification.flags = 0x10;//FLAG_AUTO_CANCEL
                    // -1 sets every default bit, the same as DEFAULT_ALL, so this path ignores
                    // soundType.
                    notification.defaults = -1;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                int icon = context.getApplicationInfo().icon;

                // The custom layout shows the icon and title, the message text in the view named
                // custom_notification_cur_time, and the HH:mm time in
                // custom_notification_time_format.
                RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
                remoteView.setImageViewResource(R.id.custom_notification_icon, icon);
                remoteView.setTextViewText(R.id.custom_notification_title, title);
                remoteView.setTextViewText(R.id.custom_notification_cur_time, textContent);
                remoteView.setTextViewText(R.id.custom_notification_time_format, getCurrentTimeText());

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContent(remoteView);
                builder.setSmallIcon(icon);
                builder.setTicker(str);
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);
                if (Build.VERSION.SDK_INT >= 21) {
                    builder.setFullScreenIntent(null, true);
                }

                //自定义声音震动
                if(soundType.equals(SoundType.SILENT)){
                    // Lights stay on in every case. SILENT drops sound and vibration, and the
                    // final branch (DEFAULT) uses DEFAULT_ALL.
                    builder.setDefaults(android.app.Notification.DEFAULT_LIGHTS);
                }else if(soundType.equals(SoundType.SOUND)){
                    builder.setDefaults(android.app.Notification.DEFAULT_SOUND | android.app.Notification.DEFAULT_LIGHTS);
                }else if(soundType.equals(SoundType.VIBRATE)){
                    builder.setDefaults(android.app.Notification.DEFAULT_VIBRATE | android.app.Notification.DEFAULT_LIGHTS);
                }else {
                    builder.setDefaults(android.app.Notification.DEFAULT_ALL);
                }



                notification = builder.build();
            }
            return notification;
        }

        private static String getCurrentTimeText() {
            // A new formatter in the device locale is made on each call, giving a 24-hour time
            // such as 09:05.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            return dateFormat.format(new Date());
        }
    }
}
