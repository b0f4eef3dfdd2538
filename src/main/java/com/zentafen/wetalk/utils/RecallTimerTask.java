/*
 * One-shot timer task that withdraws a message and then stops its timer. A message with a UID is
 * recalled through the IM client with the recall text. Without one, the message is deleted locally
 * and replaced by an information notification carrying the same text at the original sent time.
 * That insert starts the LatestMessageCallback and ConversationTrimCallback chain.
 */
package com.zentafen.wetalk.utils;

import android.text.TextUtils;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.Timer;
import java.util.TimerTask;

final class RecallTimerTask extends TimerTask {
    final Message message;
    final Timer timer;


    RecallTimerTask(Message message, Timer timer) {
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        // A null or empty UID takes the local delete path.
        if (!TextUtils.isEmpty(message.getUId())) {
            RongIM.getInstance().recallMessage(message, BaseApplication.getInstance().getString(R.string.recall_message));
        } else {
            RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
            InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(BaseApplication.getInstance().getString(R.string.recall_message));
            // The notification keeps the deleted message's sent time and uses the current user id
            // as sender.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), BaseApplication.getUserId() + "", informationNotificationMessage, message.getSentTime(), new LatestMessageCallback(this));
        }
        // Cancelling the whole timer also drops any other task scheduled on it, so a repeating
        // schedule still runs only once.
        cancel();
        timer.cancel();
    }
}
