/*
 * Timer task that inserts a held message into the private conversation with targetId when it
 * fires, then stops both itself and its Timer. The message extra is cleared for text, voice, image
 * and rich content types first; other types are inserted unchanged. SendResultCallback gets this
 * task and reads its targetId, content, flag, retryCount and extra once the insert succeeds. If
 * ChatActivity is on top and targetId equals BaseApplication.defaultCachePath, the chat is
 * refreshed, and the target's inputting_message state is saved as -1.
 */
package com.zentafen.wetalk.utils;

import android.text.TextUtils;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.ChatRefresher;
import com.zentafen.wetalk.view.activity.ChatActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Timer;
import java.util.TimerTask;

/*package*/ final class RecallTimerTask2 extends TimerTask {
    final MessageContent content;
    final String targetId;
    final int flag;
    final int retryCount;
    final int extra;
    final Timer timer;

    RecallTimerTask2(final MessageContent content, String targetId, int flag, int retryCount, int extra, Timer timer) {
        this.content = content;
        this.targetId = targetId;
        this.flag = flag;
        this.retryCount = retryCount;
        this.extra = extra;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (content instanceof TextMessage) {
            ((TextMessage) content).setExtra(null);
        } else if (content instanceof VoiceMessage) {
            ((VoiceMessage) content).setExtra(null);
        } else if (content instanceof ImageMessage) {
            ((ImageMessage) content).setExtra(null);
        } else if (content instanceof RichContentMessage) {
            ((RichContentMessage) content).setExtra(null);
        }
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, content, new SendResultCallback(this));
        String lastConversationData = CommonUtils.getTopActivityName(BaseApplication.getInstance());
        if (TextUtils.equals(lastConversationData, ChatActivity.class.getCanonicalName()) && TextUtils.equals(targetId, BaseApplication.defaultCachePath)) {
            ChatRefresher.getInstance().refresh((String) null);
        }
        RelationMessageHelper.saveMessageState(targetId, null, "inputting_message", -1);
        cancel();
        // Cancelling the Timer also discards any other tasks scheduled on it.
        timer.cancel();
    }
}
