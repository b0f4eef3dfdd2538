/*
 * Runnable that ends an unanswered call invite: when run, and only if the handler's call activity
 * is not already finishing, it shows the call-timeout toast and then calls endInvite.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;

class ChatCallToastTask implements Runnable {
    final CallEventHandler callEventHandler;

    ChatCallToastTask(CallEventHandler callEventHandler) {
        this.callEventHandler = callEventHandler;
    }

    @Override
    public void run() {
        if (!this.callEventHandler.callActivity.isFinishing()) {
            this.callEventHandler.callActivity.showToast(this.callEventHandler.callActivity.getString(R.string.call_timeout));
            this.callEventHandler.callActivity.endInvite();
        }
    }
}
