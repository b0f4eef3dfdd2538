/*
 * Close action for the dialog built in DynamicDetailHandler's 602 case. A click only dismisses it,
 * so no sync request is sent.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

import com.zentafen.wetalk.dialog.ConfirmDialog2;

class DynamicDialogCancelListener implements View.OnClickListener {
    final ConfirmDialog2 dialog;
    final DynamicDetailHandler handler;
    DynamicDialogCancelListener(DynamicDetailHandler handler, ConfirmDialog2 dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
