package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class ChatListRefreshListener implements View.OnClickListener {
    final ChatListFragment fragment;

    ChatListRefreshListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestConversations();
    }
}
