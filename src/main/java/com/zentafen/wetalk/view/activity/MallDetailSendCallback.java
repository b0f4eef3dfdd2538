/*
 * Reports the outcome of sending a message through RongIMClient by showing a toast on the mall
 * detail activity. Error and success each show their own string; the error code and the Integer
 * argument are not used.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import io.rong.imlib.RongIMClient;

// 购买商品的
class MallDetailSendCallback extends RongIMClient.SendMessageCallback {

    final MallDetailActivity activity;


    MallDetailSendCallback(MallDetailActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onError(Integer Integer, RongIMClient.ErrorCode e) {
        activity.showToast(activity.getString(R.string.mall_gift_message_failed));
    }

    @Override
    public void onSuccess(Integer Integer) {
        activity.showToast(activity.getString(R.string.mall_gift_message_sent));
    }
}
