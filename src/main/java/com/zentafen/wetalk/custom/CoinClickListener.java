/*
 * Sets the owning GoodsBuyDialog's payType field through package access, then calls its
 * updateButtons.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

/**
 * Tap on the coin price: pays with coin (payType 1) and redraws the buttons for that balance.
 */
class CoinClickListener implements View.OnClickListener {
    final GoodsBuyDialog dialog;

    CoinClickListener(GoodsBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.payType = 1;
        dialog.updateButtons();
    }
}
