/*
 * Receives the RongIMClient send result for an answer message. On error it saves the three strings
 * and the message id joined by "|" under a preference key made from a fixed prefix, the current
 * user id and the target id; on success it writes null under that same key.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.BaseApplication;

import common.util.Logger;
import common.util.Preferences;

import io.rong.imlib.RongIMClient;

class SendMessageLogCallback extends RongIMClient.SendMessageCallback {
    final ChatActivity activity;
    final String first;
    final String second;
    final String third;
    SendMessageLogCallback(ChatActivity activity, String first, String second, String third) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores the failed answer so it can be sent again later.
     */
    @Override
    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
        Logger.debug("xxx", "QA回复失败");
        // For example first a, second b, third c and message id 7 store a|b|c|7.
        Preferences.putString("jm_QA_error_content" + BaseApplication.currentUser.getUserId().longValue() + this.activity.targetUserId, this.first + "|" + this.second + "|" + this.third + "|" + messageId);
    }

    /**
     * Clears the stored failed answer.
     */
    @Override
    public void onSuccess(Integer messageId) {
        Logger.debug("xxx", "QA回复成功");
        Preferences.putString("jm_QA_error_content" + BaseApplication.currentUser.getUserId().longValue() + this.activity.targetUserId, null);
    }
}
