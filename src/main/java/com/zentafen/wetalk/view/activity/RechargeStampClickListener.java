/*
 * Click handler for RechargeStampActivity that shows the stamp dialog when lastBalance still
 * matches the current stamp count, and finishes the activity otherwise.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;

import java.text.DecimalFormat;

class RechargeStampClickListener implements View.OnClickListener {
    final RechargeStampActivity activity;

    RechargeStampClickListener(RechargeStampActivity rechargeStampActivity) {
        this.activity = rechargeStampActivity;
    }

    @Override
    public void onClick(View view) {
        // The "#,##0" format groups thousands and drops decimals; for example, 12345.6 becomes
        // "12,346". lastBalance only matches when it was formatted the same way.
        if (activity.lastBalance.equals("" + new DecimalFormat("#,##0").format(BaseApplication.currentUser.getStamp().doubleValue()))) {
            activity.showStampDialog();
        } else {
            activity.finish();
        }
    }
}
