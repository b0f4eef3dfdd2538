/*
 * Second step of the recall chain. Once RecallTimerTask's notification is inserted, it fetches the
 * latest messages of that private conversation and hands them, with the inserted message, to
 * ConversationTrimCallback.
 */
package com.zentafen.wetalk.utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

class LatestMessageCallback extends RongIMClient.ResultCallback<Message> {
    final RecallTimerTask owner;

    LatestMessageCallback(RecallTimerTask recallTimerTask) {
        owner = recallTimerTask;
    }

    @Override
    public void onSuccess(Message message) {
        // Only the five newest messages are checked; older ones are never re-inserted even if they
        // postdate the notification.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, message.getTargetId(), 5, new ConversationTrimCallback(this, message));
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
