package com.zentafen.wetalk.view.activity;

import android.text.TextUtils;

class ChatTitleRunnable implements Runnable {
    final ChatActivity chatActivity;
    final String title;

    @Override
    public void run() {
        // A null or empty title falls back to defaultTitle.
        chatActivity.titleView.setText(TextUtils.isEmpty(title) ? chatActivity.defaultTitle : title);
    }

    ChatTitleRunnable(ChatActivity chatactivity, String s) {
        chatActivity = chatactivity;
        title = s;
    }
}
