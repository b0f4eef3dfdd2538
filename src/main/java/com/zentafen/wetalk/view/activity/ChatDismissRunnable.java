/*
 * Closes the chat screen's dialog and then shows a toast with the chat_help_sent text, on whatever
 * thread the caller posts it to.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;

class ChatDismissRunnable implements Runnable {
    final ChatActivity chatActivity;

    ChatDismissRunnable(ChatActivity chatactivity) {
        this.chatActivity = chatactivity;
    }

    @Override
    public void run() {
        chatActivity.dismissDialog();
        ChatActivity chatactivity = chatActivity;
        chatactivity.showToast(chatactivity.getString(R.string.chat_help_sent));
    }
}
