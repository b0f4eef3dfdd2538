/*
 * Confirm handler that ChatDetailHandler's 602 case attaches to the sync dialog it creates. It
 * keeps that dialog so it can close it before sending the sync request for the owner's current
 * dynamic.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.ConfirmDialog2;

class ChatDeleteConfirmListener implements ConfirmDialog2.ConfirmDialogListener {
    final ChatDetailHandler handler;
    final ConfirmDialog2 dialog;

    ChatDeleteConfirmListener(ChatDetailHandler handler, ConfirmDialog2 dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // Dismisses first, shows the loading dialog, then sends sync value 1 tagged 115; the
        // detail-page variant sends 2.
        this.dialog.dismiss();
        this.handler.owner.showProgressDialog(null);
        RequestFactory.setDynamicSync(this.handler.owner.dynamic.getDynamicId(), 1)
                .execute(this.handler.owner.getThis(), 115);
    }
}
