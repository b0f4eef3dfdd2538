/*
 * When the confirm dialog is accepted, removes the entry at the position given at construction
 * from the activity's states list, then refreshes the list.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.dialog.ConfirmDialog;

class RemoveItemCallback implements ConfirmDialog.ConfirmListener {
    final TrendsUploadStateActivity activity;
    final int position;
    RemoveItemCallback(TrendsUploadStateActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        this.activity.states.remove(this.position);
        this.activity.refreshList();
    }
}
