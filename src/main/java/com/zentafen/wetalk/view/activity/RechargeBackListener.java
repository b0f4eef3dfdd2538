/*
 * Back listener for recharge: it formats the current user's coin balance with grouping separators.
 * If the result still equals lastBalance, it shows the recharge dialog instead of closing; any
 * change lets the screen finish.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;

import java.text.DecimalFormat;

class RechargeBackListener implements View.OnClickListener {

	final RechargeVoiceActivity activity;

	RechargeBackListener(RechargeVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
       	String balanceText = "" + new DecimalFormat("#,##0").format(BaseApplication.currentUser.getFcoin());
    	if (activity.lastBalance.equals(balanceText)) {
			activity.showRechargeDialog();
			return;
		}
		activity.finish();
	}

}
