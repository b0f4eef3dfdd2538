/*
 * Closes the given dialog and then its editor screen with one click.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.dialog.ConfirmDialog2;

/**
 * Button of the save-changes dialog that leaves the editor: closes the dialog, then the screen.
 */
class DismissAndFinishListener implements View.OnClickListener {
    final EditorPersonalDetailsActivity activity;
    final ConfirmDialog2 dialog;

    DismissAndFinishListener(EditorPersonalDetailsActivity activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first so it does not outlive the window of the finishing
        // activity.
        dialog.dismiss();
        activity.finish();
    }
}
