/*
 * Sets the owning GoodsBuyDialog's payType field through package access, then has the dialog
 * redraw its buttons. The stored mode is fixed when the listener is created.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

/**
 * Tap on the fcoin price: pays with fcoin (payType 0) and redraws the buttons for that balance.
 * mode is the dialog's mode (1: give to a user), which updateButtons already takes into account.
 */
class FcoinClickListener implements View.OnClickListener {
    final GoodsBuyDialog dialog;
    final int mode;

    FcoinClickListener(GoodsBuyDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        dialog.payType = 0;
        dialog.updateButtons();
    }
}
