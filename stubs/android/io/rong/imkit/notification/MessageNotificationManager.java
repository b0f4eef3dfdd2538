/*
 * Stand-in for RongCloud IMKit's MessageNotificationManager: posts a system notification for a
 * received message of the in-process IM replacement unless its conversation is on screen. The title
 * is the sender's name (user-info cache), the text the message template's summary; a tap opens the
 * conversation's rong:// URI. One notification per conversation, replaced by the newest.
 */
package io.rong.imkit.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * A stateless singleton: each call hashes the conversation's type name and target into one int,
 * used both as the notification id and as the PendingIntent request code, so a newer message for
 * the same conversation overwrites the shown notification and its tap target.
 */
public class MessageNotificationManager {
    private static final String CHANNEL_ID = "rc_notification";
    private static final MessageNotificationManager instance = new MessageNotificationManager();

    public static MessageNotificationManager getInstance() {
        return instance;
    }

    /**
     * @param left messages still to come in this batch (not used for the decision)
     */
    @SuppressWarnings("unchecked")
    public void notifyIfNeed(Context context, Message message, int left) {
        RongContext rongContext = RongContext.getInstance();
        if (context == null || rongContext == null || message == null || message.getContent() == null
                || rongContext.isShown(message.getConversationType(), message.getTargetId())) {
            return;
        }
        UserInfo sender = rongContext.getUserInfo(message.getSenderUserId());
        String title = sender != null && !TextUtils.isEmpty(sender.getName()) ? sender.getName() : message.getSenderUserId();
        CharSequence text = rongContext.getMessageTemplate(message.getContent().getClass()).getContentSummary(context, message.getContent());
        if (TextUtils.isEmpty(text)) {
            text = context.getString(R.string.rc_notification_content);
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(message.getConversationType().getName())
                .appendQueryParameter("targetId", message.getTargetId()).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = (message.getConversationType().getName() + ":" + message.getTargetId()).hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.rc_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_action_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(message.getSentTime());
        manager.notify(id, builder.build());
    }
}
