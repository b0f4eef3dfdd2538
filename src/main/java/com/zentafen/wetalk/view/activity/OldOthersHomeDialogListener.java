/*
 * Callback for the pay-choice dialog. It holds the activity, the dialog, an action type and an
 * amount, all fixed at construction, so that one listener decides what the cancel button does.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.AudioTalkPayDialog;

/**
 * Confirm only dismisses. The action runs on cancel: type 1 starts the call through
 * requestCallTalk with amount, and type 2 opens RechargeVoiceActivity.
 */
class OldOthersHomeDialogListener implements AudioTalkPayDialog.PayChoiceListener {
	
	final OldOthersHomeActivity oldOthersHome;
	final AudioTalkPayDialog dialog;
	final int actionType;
	final int amount;
	
	OldOthersHomeDialogListener(OldOthersHomeActivity oldOthersHome, AudioTalkPayDialog dialog, int actionType, int amount){
		this.oldOthersHome = oldOthersHome;
		this.dialog = dialog;
		this.actionType = actionType;
		this.amount = amount;
	}
	
	@Override
	public void onConfirm() {
		dialog.dismiss();
	}
	
	@Override
	public void onCancel() {
		// Any actionType other than 1 or 2 skips both cases, and the final dismiss below runs for
		// every type.
		switch (actionType) {
		case 1:
			// Passes the stored amount together with a second argument of 0.
			OldOthersHomeActivity.access$7300(oldOthersHome, amount, 0);
			dialog.dismiss();
			
			break;
		
		case 2:
			oldOthersHome.jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 1);
			dialog.dismiss();
			
			break;
		}
		dialog.dismiss();
	}
}
