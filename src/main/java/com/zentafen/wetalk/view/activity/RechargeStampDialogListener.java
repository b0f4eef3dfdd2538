/*
 * Tip-dialog listener for RechargeStampActivity: the left button finishes the activity and the
 * right button does nothing.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.ImageTipDialog;

class RechargeStampDialogListener implements ImageTipDialog.ImageTipListener {
	
	final RechargeStampActivity stampActivity;
	
	RechargeStampDialogListener(RechargeStampActivity stampActivity){
		this.stampActivity = stampActivity;
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onLeftClick() {
		this.stampActivity.finish();
	}
}
