package com.zentafen.wetalk.view.activity;

import android.text.TextUtils;

import com.zentafen.wetalk.custom.VideoOptionDialog;

class MediaChoiceListener implements VideoOptionDialog.OnVideoSelectListener {
    final PublishTrendsActivity activity;
    MediaChoiceListener(PublishTrendsActivity act) {
        activity = act;
    }
    @Override
    public void onVideoSelected(String tag) {

        // Camera and recorder open only when the permission check passes. Album has no check. An
        // unknown tag does nothing.
        if (TextUtils.equals(tag, "photograph")) {

            if (activity.checkRecordPermissions(3)) {
                activity.openCamera();
            }

        } else if (TextUtils.equals(tag, "album")) {

            activity.openPhotoSelector();

        } else if (TextUtils.equals(tag, "video")) {

            if (activity.checkRecordPermissions(2)) {
                activity.openRecorder();
            }
        }
    }
}
