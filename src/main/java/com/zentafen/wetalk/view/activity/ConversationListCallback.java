/*
 * Receives the conversation list from RongIMClient and forwards it to the activity's uiHandler as
 * message 100, with the list itself as the message payload.
 */
package com.zentafen.wetalk.view.activity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class ConversationListCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final OldNewsActivityWetalk activity;

    ConversationListCallback(OldNewsActivityWetalk value) {
        activity = value;
    }

    /**
     * 聊天列表返回的数据
     */
    @Override
    public void onSuccess(List<Conversation> conversationList) {
        // A null or empty list sends no message, so the handler only ever receives a list with at
        // least one conversation.
        if (conversationList != null && conversationList.size() > 0) {
            activity.uiHandler.obtainMessage(100, conversationList).sendToTarget();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
