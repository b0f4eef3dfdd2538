/*
 * Acts only on the current call: it shows a refusal toast when tryStartCall returns false, then
 * always reports call state and schedules handler message 666 for one second later.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.text.TextUtils;

class ChatCallTimeoutRunnable2 implements Runnable {
    final ChatCallActivity activity;
    final String callId;


    ChatCallTimeoutRunnable2(ChatCallActivity activity, String callId) {

        this.activity = activity;
        this.callId = callId;
    }

    @Override
    public void run() {
        if (TextUtils.equals(this.callId, this.activity.channelId)) {

            if (!this.activity.tryStartCall()) {
                this.activity.showToast(this.activity.getString(R.string.call_refused_by_peer));
            }

            // Runs whether or not tryStartCall succeeded, stamped with the current wall-clock time
            // in milliseconds.
            this.activity.reportCallState(2, 3, System.currentTimeMillis(), 0, this.activity.delayFlag);
            this.activity.handler.sendEmptyMessageDelayed(666, 1000L);
            return;
        }
    }
}
