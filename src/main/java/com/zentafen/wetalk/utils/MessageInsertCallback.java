/*
 * After ConversationTrimCallback re-inserts a received message, this passes the new copy to
 * MessageHelper.updateReceivedStatus. Failed inserts are ignored.
 */
package com.zentafen.wetalk.utils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class MessageInsertCallback extends RongIMClient.ResultCallback<Message> {
    final ConversationTrimCallback owner;
    MessageInsertCallback(ConversationTrimCallback conversationTrimCallback) {
        owner = conversationTrimCallback;
    }

    @Override
    public void onSuccess(Message message) {
        MessageHelper.updateReceivedStatus(message);
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
