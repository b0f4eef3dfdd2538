/*
 * Callback for sending the gift message in a chat; only a failure leads to anything, a toast on
 * the chat screen.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Result of sending the chat-gift message after the gift was paid for: a failed send is told to
 * the user, since the gift itself already went through.
 */
class ChatSendResultCallback implements IRongCallback.ISendMessageCallback {
    final ChatActivity activity;

    ChatSendResultCallback(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Attach and success need no action here.
     */
    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onSuccess(Message message) {
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        activity.showToast(activity.getString(R.string.mall_gift_message_failed));
    }
}
