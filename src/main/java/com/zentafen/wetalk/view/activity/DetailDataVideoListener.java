package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.TextureVideoView;

class DetailDataVideoListener implements TextureVideoView.VideoStateListener {
    final DetailDataActivitiy activity;


    DetailDataVideoListener(DetailDataActivitiy activity) {

        this.activity = activity;
    }

    @Override
    public void onPrepared() {
    }

    /**
     * Shows the share button (0 is View.VISIBLE) and rewinds playback to the start.
     */
    @Override
    public void onCompletion() {
        this.activity.shareButton.setVisibility(0);
        this.activity.videoView.seekTo(0);
    }
}
