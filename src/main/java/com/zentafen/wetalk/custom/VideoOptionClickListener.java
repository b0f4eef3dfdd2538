/*
 * Video-option handler for VideoOptionDialog. It passes the literal "video" to the dialog's video
 * listener, then dismisses.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class VideoOptionClickListener implements View.OnClickListener {
    private final VideoOptionDialog dialog;
    VideoOptionClickListener(VideoOptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.videoListener.onVideoSelected("video");
        dialog.dismiss();
    }
}
