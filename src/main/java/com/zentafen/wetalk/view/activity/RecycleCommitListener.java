package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.MessageDialog;

/**
 * Confirm button of the recycle dialog. It closes the dialog, shows a progress dialog, and sends a
 * recycleClothes request for the ids selected in goodsAdapter, with code 602 and tag
 * "recycle_commit".
 */
class RecycleCommitListener implements View.OnClickListener {
    final PackageCenterActivity activity;
    final MessageDialog dialog;

    RecycleCommitListener(PackageCenterActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.showMyProgressDialog(null);
        RequestFactory
                .recycleClothes(this.activity.goodsAdapter.getSelected().getIds())
                .send(this.activity.getThis(), 602, "recycle_commit");
    }
}
