/*
 * Takes the newest messages of a private conversation and re-inserts each one sent later than a
 * reference message. The reference is the notification that RecallTimerTask inserted, passed on by
 * LatestMessageCallback. Each later message is deleted and inserted again with the same content
 * and sent time. Received copies then go to MessageInsertCallback.
 */
package com.zentafen.wetalk.utils;

import com.zentafen.wetalk.BaseApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Collections;
import java.util.List;

class ConversationTrimCallback extends RongIMClient.ResultCallback<List<Message>> {
    final Message message;
    final LatestMessageCallback owner;

    ConversationTrimCallback(LatestMessageCallback latestMessageCallback, Message msg) {
        owner = latestMessageCallback;
        message = msg;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        // A null or empty result does nothing.
        if (messages != null && !messages.isEmpty()) {
            // Ascending sent-time order makes the copies go back in oldest first.
            Collections.sort(messages, new SentTimeComparator(this));
            for (Message msg : messages) {
                // The reference message itself is skipped by matching its message id.
                if (msg.getMessageId() != message.getMessageId()) {
                    if (msg.getSentTime() > message.getSentTime()) {

                        if (msg.getSentTime() > message.getSentTime()) {

                            RongIM.getInstance().deleteMessages(new int[]{msg.getMessageId()}, null);
                            // A received message keeps its target id as sender and gets a
                            // callback. A sent one uses the current user id as sender and passes
                            // no callback.
                            if (msg.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
                                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, msg.getTargetId(), msg.getTargetId(), msg.getContent(), msg.getSentTime(), new MessageInsertCallback(this));
                            } else {
                                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, msg.getTargetId(), "" + BaseApplication.getUserId(), msg.getContent(), msg.getSentTime(), null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Failures are ignored, so the conversation stays as it was.
     */
    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
