/*
 * On click, has the chat screen's UI handler process message code 10 with the first element of the
 * held list. That list must be non-empty.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import java.util.List;

class ResendClickListener implements View.OnClickListener {
    final ChatActivity chatActivity;
    final List messages;

    ResendClickListener(ChatActivity chatactivity, List list) {
        this.chatActivity = chatactivity;
        this.messages = list;
    }

    @Override
    public void onClick(View view) {
        chatActivity.uiHandler.obtainMessage(10, messages.get(0)).sendToTarget();
    }
}
