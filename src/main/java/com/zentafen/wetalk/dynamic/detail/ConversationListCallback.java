package com.zentafen.wetalk.dynamic.detail;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class ConversationListCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final ChatListFragment fragment;

    ConversationListCallback(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Conversation> conversationList) {
        if(conversationList != null && conversationList.size() > 0) {
            fragment.handler.obtainMessage(100, conversationList).sendToTarget();
        }

    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
