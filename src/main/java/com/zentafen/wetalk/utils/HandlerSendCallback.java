/*
 * Reports a completed message send to a Handler. On success it posts an empty message with the
 * stored what code to that handler; on error it only logs the error code.
 */
package com.zentafen.wetalk.utils;

import android.os.Handler;

import common.util.Logger;

import io.rong.imlib.RongIMClient;

final class HandlerSendCallback extends RongIMClient.SendMessageCallback {
    final int what;
    final Handler handler;

    HandlerSendCallback(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onSuccess(Integer integer) {
        // With a null handler, a successful send does nothing.
        if (handler != null) {
            handler.obtainMessage(what).sendToTarget();
        }
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        Logger.log("xxx", "error     " + errorCode.toString());
    }

}
