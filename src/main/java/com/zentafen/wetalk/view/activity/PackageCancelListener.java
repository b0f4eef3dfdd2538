package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.dialog.MessageDialog;

/**
 * Cancel button for a package-center MessageDialog. It only dismisses the dialog it was built
 * with.
 */
class PackageCancelListener implements View.OnClickListener {
    final PackageCenterActivity activity;
    final MessageDialog dialog;

    PackageCancelListener(PackageCenterActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
