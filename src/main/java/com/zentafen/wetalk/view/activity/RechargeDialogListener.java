/*
 * Listener for the recharge tip dialog: the left button closes the recharge screen and the right
 * button does nothing.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.ImageTipDialog;

class RechargeDialogListener implements ImageTipDialog.ImageTipListener {

	final RechargeVoiceActivity activity;

	RechargeDialogListener(RechargeVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onRightClick() {
		//没处理
	}

}
