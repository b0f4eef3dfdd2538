/*
 * Turns two message codes into coin-order requests on QuickPayFcoinActivity, using the looper it
 * is given. Code 111 uses pay type 1 and code 112 uses pay type 2, each mapped through
 * PayActivity.mapTypeCode; other codes are ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 快速充值Handler - 处理支付请求
 */
class QuickPayHandler extends Handler {
    final QuickPayFcoinActivity activity;

    QuickPayHandler(QuickPayFcoinActivity target, Looper looper) {
        super(looper);
        this.activity = target;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111: {
                // The message code is passed on as well, so the activity can tell which payment
                // option started the order.
                activity.createCoinOrder(PayActivity.mapTypeCode(1), 111);
                break;
            }
            case 112: {
                activity.createCoinOrder(PayActivity.mapTypeCode(2), 112);
                break;
            }
        }
    }
}
