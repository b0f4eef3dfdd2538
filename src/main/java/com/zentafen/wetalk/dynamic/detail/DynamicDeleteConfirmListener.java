/*
 * Confirm handler that DynamicDetailHandler's 602 case attaches to the sync dialog. It keeps that
 * dialog in order to close it, and it reads the dynamic id from the fragment at tap time, not when
 * the dialog was built.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.ConfirmDialog2;

class DynamicDeleteConfirmListener implements ConfirmDialog2.ConfirmDialogListener {
    final DynamicDetailHandler handler;
    final ConfirmDialog2 dialog;
    DynamicDeleteConfirmListener(DynamicDetailHandler handler, ConfirmDialog2 dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // Dismisses first, shows the loading dialog, then sends sync value 2 tagged 115;
        // ChatDeleteConfirmListener sends 1 instead.
        this.dialog.dismiss();
        this.handler.fragment.showProgressDialog(null);
        RequestFactory.setDynamicSync(this.handler.fragment.dynamic.getDynamicId(), 2)
                .execute(this.handler.fragment.getThis(), 115);
    }
}
