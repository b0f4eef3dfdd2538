/*
 * Runnable that holds one ChatCallActivity and calls its leaveAgoraChannel each time run executes;
 * it keeps no other state.
 */
package com.zentafen.wetalk.view.activity;

class ChatCallRetryRunnable implements Runnable {
    final ChatCallActivity activity;

    ChatCallRetryRunnable(ChatCallActivity chatCallActivity) {
        this.activity = chatCallActivity;
    }

    @Override
    public void run() {
        this.activity.leaveAgoraChannel();
    }
}
