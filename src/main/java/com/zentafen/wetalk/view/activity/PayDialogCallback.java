/*
 * ImageTipDialog listener for the pay screen: the left button finishes PayActivity, and the right
 * button does nothing.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.ImageTipDialog;

class PayDialogCallback implements ImageTipDialog.ImageTipListener {
    final PayActivity activity;

    PayDialogCallback(PayActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
    }
}
