/*
 * Acts only on the current call. If the call is still live, it resets call state, starts the RTC
 * engine, flags a direct call and joins the channel once both permissions are held. If the call
 * has already ended, it sets isRinging and reports failure through onCallFailed.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.text.TextUtils;

import common.util.Logger;

class ChatCallAcceptRunnable implements Runnable {
    final ChatCallActivity activity;
    final String callId;

    ChatCallAcceptRunnable(ChatCallActivity activity, String callId) {

        this.activity = activity;
        this.callId = callId;
    }

    public void run() {

        // TextUtils.equals treats two nulls as equal; a callId for any other channel does nothing.
        if (TextUtils.equals(this.callId, this.activity.channelId)) {
            if (!this.activity.callEnded) {
                this.activity.resetCall();

                this.activity.showToast(this.activity.getString(R.string.call_accepted_connecting));

                this.activity.initRtcEngine();

                this.activity.isDirectCall = true;

                //判断权限
                if (this.activity.checkPermission(this.activity.PERMISSIONS[0], 7) && this.activity.checkPermission(this.activity.PERMISSIONS[1], 7)) {
                    // Runs only when both checkPermission calls pass with request code 7. The
                    // second check runs only if the first passes.
                    this.activity.joinAgoraChannel(this.callId);
                }
            } else {

                Logger.log("add", "远端已接受呼叫回调（结束通话）");
                this.activity.isRinging = true;
                this.activity.onCallFailed(null);
            }
        }
    }
}
