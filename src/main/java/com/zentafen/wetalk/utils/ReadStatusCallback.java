/*
 * Result callback for a RongIM call. An error is only logged, while success logs the result,
 * broadcasts the redPointNews action from the application and refreshes the float window.
 */
package com.zentafen.wetalk.utils;

import android.content.Intent;

import com.zentafen.wetalk.BaseApplication;

import common.util.Logger;

import io.rong.imlib.RongIMClient;

/*package*/ final class ReadStatusCallback extends RongIMClient.ResultCallback<Boolean> {

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        Logger.info("setMessageReceivedStatus:", e.getMessage());
    }

    @Override
    public void onSuccess(Boolean bool) {
        Logger.info("setMessageReceivedStatus:", bool.toString());
        Intent readBroadcastReceive = new Intent("redPointNews");
        BaseApplication.getInstance().sendBroadcast(readBroadcastReceive);
        FloatWindowHelper.refresh(FloatWindowHelper.floatWindow);
    }
}
