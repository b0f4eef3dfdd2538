/*
 * Reports a completed message send by posting a message with the stored what code to the given
 * Handler. A failed send is only logged with its error code.
 */
package com.zentafen.wetalk.utils;

import android.os.Handler;

import common.util.Logger;

import io.rong.imlib.RongIMClient;

final class HandlerSendCallbackAlt extends RongIMClient.SendMessageCallback {
    final int what;
    final Handler handler;

    HandlerSendCallbackAlt(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onSuccess(Integer integer) {
        if (handler != null) {
            handler.obtainMessage(what).sendToTarget();
        }
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        // The handler is not notified on error, so a caller that waits for its what code hears
        // nothing after a failure.
        Logger.log("xxx", "error     " + errorCode.toString());
    }

}
