/*
 * Confirmation listener for photo deletion: on confirm, it shows a "dele" progress dialog and
 * submits both lists through submitMediaList with request code 223.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.ConfirmDialog2;

import java.util.List;

class PhotoDetailDeleteConfirm implements ConfirmDialog2.ConfirmDialogListener {
    final PhotoDetailActivity activity;
    /**
     * Passed to submitMediaList as the first list, with picPaths as the second.
     */
    final List picIds;
    final List picPaths;


    PhotoDetailDeleteConfirm(PhotoDetailActivity activity, List picIds, List picPaths) {

        this.activity = activity;
        this.picIds = picIds;
        this.picPaths = picPaths;
    }

    @Override
    public void onConfirm() {
        this.activity.showMyProgressDialog("dele");
        RequestFactory.submitMediaList(this.picIds, this.picPaths).execute(this.activity.getThis(), 223, "dele");
    }
}
