/*
 * When run, sends an explicit broadcast to Receiver with the action startDataConfigService, using
 * the PayActivity as the sending context.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;

import com.zentafen.wetalk.recevier.Receiver;

class PayConfigServiceRunnable implements Runnable {
    final PayActivity activity;

    PayConfigServiceRunnable(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, Receiver.class);
        intent.setAction("startDataConfigService");
        this.activity.sendBroadcast(intent);
    }
}
