package com.zentafen.wetalk.view.activity;

import android.text.TextUtils;

class ChatTitleRunnable implements Runnable {
    final ChatActivity chatActivity;
    final String title;

    @Override
    public void run() {
        // A null or empty title falls back to the chat title.
        chatActivity.headerTitleView.setText(TextUtils.isEmpty(title) ? chatActivity.title : title);
    }

    ChatTitleRunnable(ChatActivity chatactivity, String s) {
        chatActivity = chatactivity;
        title = s;
    }
}
