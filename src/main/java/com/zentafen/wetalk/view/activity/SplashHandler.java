/*
 * Handler for SplashActivity. On message 333 it jumps to the main screen only when pendingFlag,
 * registFlag and the is_regist_new preference are all true; otherwise the message is ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import common.util.Preferences;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity value, Looper looper) {
        super(looper);
        activity = value;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 333:
                if (activity.pendingFlag && activity.registFlag && Preferences.getFlag("is_regist_new")) {
                    activity.jumpToMain();
                }
                break;
        }
    }
}
