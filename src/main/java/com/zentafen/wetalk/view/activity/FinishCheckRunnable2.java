package com.zentafen.wetalk.view.activity;

class FinishCheckRunnable2 implements Runnable {
    final CallEventHandler host;

    FinishCheckRunnable2(CallEventHandler value) {
        host = value;
    }

    @Override
    public void run() {
        // A delayed run skips ending the pending invite once the call activity is finishing.
        if (this.host.callActivity.isFinishing()) {
            return;
        }
        this.host.callActivity.endInvite();
    }
}
