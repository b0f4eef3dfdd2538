/*
 * Click handler for the ConfirmDialog2 button that ChatDetailHandler's 602 case wires as the close
 * action. It only dismisses that dialog and sends nothing.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

import com.zentafen.wetalk.dialog.ConfirmDialog2;

class ChatDialogCancelListener implements View.OnClickListener {
    final ChatDetailHandler handler;
    final ConfirmDialog2 dialog;
    ChatDialogCancelListener(ChatDetailHandler handler, ConfirmDialog2 dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
