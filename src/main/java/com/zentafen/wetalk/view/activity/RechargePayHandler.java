/*
 * Handler on a caller-supplied Looper. On message 110 it takes a PayTag from obj and sets its tab
 * to "RechargeStamp". It then starts PayActivity with that tag and the activity's targetId in the
 * extras.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentafen.wetalk.bean.PayTag;

class RechargePayHandler extends Handler {
    final RechargeStampActivity activity;

    RechargePayHandler(RechargeStampActivity rechargeStampActivity, Looper looper) {
        super(looper);
        this.activity = rechargeStampActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 110) {
            // Assumes obj is a non-null PayTag; any other value fails at the cast or at setTab.
            PayTag payTag = (PayTag) message.obj;
            payTag.setTab("RechargeStamp");
            Intent intent = new Intent();
            intent.setClass(activity, PayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PayTag", payTag);
            bundle.putString("targetId", activity.targetId);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        }
    }
}
