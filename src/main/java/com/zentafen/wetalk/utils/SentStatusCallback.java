/*
 * Result callback that marks the returned message as RECEIVED by its message id. Errors are
 * ignored.
 */
package com.zentafen.wetalk.utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

final class SentStatusCallback extends RongIMClient.ResultCallback<Message> {
    SentStatusCallback() {
    }

    @Override
    public void onSuccess(Message message) {
        RongIM.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.RECEIVED, null);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
