/*
 * Stand-in for RongCloud IMLib's IRongCallback: the callback of the in-process IM replacement's
 * sendMessage(Message, ...): onAttached once the message is stored, then onSuccess or onError.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
