/*
 * Listens to the detail screen's TextureVideoView, ignoring the prepared event and acting only
 * when playback finishes.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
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
     * Shows the share button and rewinds playback to the start.
     */
    @Override
    public void onCompletion() {
        this.activity.shareButton.setVisibility(View.VISIBLE);
        // Seeking to 0 leaves the player at the start, so a later play begins from the first
        // frame.
        this.activity.videoView.seekTo(0);
    }
}
