/*
 * Posts message 235, with no obj or data, to the owning GoodsBuyDialog's handler field through
 * package access.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

/**
 * Shown in give mode while no recipient is bound. Sends message 235 to the dialog's handler, which
 * opens the follow list to pick the recipient; the pick comes back through bindUser.
 */
class LoginClickListener implements View.OnClickListener {
    final GoodsBuyDialog dialog;

    LoginClickListener(GoodsBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.handler.obtainMessage(235).sendToTarget();
    }
}
