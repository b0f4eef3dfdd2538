package com.zentafen.wetalk.dynamic.detail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentafen.wetalk.view.activity.MainActivityWetalk;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class ChatListHandler extends Handler {
    final ChatListFragment fragment;

    ChatListHandler(ChatListFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 100) {
            if(!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                return;
            }

            List conversations = (List)msg.obj;
            if(fragment.readStatusCallback == null) {
                fragment.readStatusCallback = fragment.new ReadStatusCallback();
            }

            int size = conversations.size();
            for(int i = 0; i < size; ++i) {
                Conversation conversation = (Conversation)conversations.get(i);
                if(Conversation.ConversationType.PRIVATE == conversation.getConversationType()) {
                    RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, conversation.getTargetId(), fragment.readStatusCallback);
                } else if(Conversation.ConversationType.SYSTEM == conversation.getConversationType()) {
                    RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, conversation.getTargetId(), fragment.readStatusCallback);
                }
            }

            ((MainActivityWetalk)fragment.activity).refreshUnreadCount();
        }

    }
}
