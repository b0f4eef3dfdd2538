/*
 * Runs the deletion confirmed in VideoAndPhotoClickListener: it shows a "dele" progress dialog on
 * the listener's activity and submits the video ids and picture ids with request code 223.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.ConfirmDialog2;

import java.util.List;

class VideoAndPhotoDeleteConfirm implements ConfirmDialog2.ConfirmDialogListener {
    final VideoAndPhotoClickListener listener;

    final List videoIds;
    final List picIds;


    VideoAndPhotoDeleteConfirm(VideoAndPhotoClickListener listener, List videoIds, List picIds) {

        this.listener = listener;
        this.videoIds = videoIds;
        this.picIds = picIds;
    }

    @Override
    public void onConfirm() {
        this.listener.activity.showMyProgressDialog("dele");
        // Uses the same request code and tag as PhotoDetailDeleteConfirm.
        RequestFactory.submitMediaList(this.videoIds, this.picIds).execute(this.listener.activity.getThis(), 223, "dele");
    }
}
