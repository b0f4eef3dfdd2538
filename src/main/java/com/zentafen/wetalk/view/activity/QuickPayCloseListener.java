/*
 * Dialog listener for QuickPayFcoinActivity. The left button finishes the activity, while the
 * right button does nothing and leaves it open.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.ImageTipDialog;

class QuickPayCloseListener implements ImageTipDialog.ImageTipListener {

	final QuickPayFcoinActivity activity;

	QuickPayCloseListener(QuickPayFcoinActivity quickpayfcoinactivity) {
		activity = quickpayfcoinactivity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onRightClick() {
	}
	
}
