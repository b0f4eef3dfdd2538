/*
 * Handler for WantGoToActivity on the given looper. Its handleMessage is empty, so any message
 * sent to it is dropped, while posted Runnables still run through Handler's normal dispatch.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * WantGoToActivity的Handler
 */
class WantGoToHandler extends Handler {
    final WantGoToActivity activity;

    WantGoToHandler(WantGoToActivity target, Looper looper) {
        super(looper);
        this.activity = target;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
