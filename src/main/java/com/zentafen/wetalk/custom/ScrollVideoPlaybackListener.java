/*
 * Playback listener for a DynamicItemView's video. Preparation does nothing; completion shows
 * followButton again and rewinds the video to position 0.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class ScrollVideoPlaybackListener implements TextureVideoView.VideoStateListener {
    private final DynamicItemView holder;

    ScrollVideoPlaybackListener(DynamicItemView holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompletion() {
        holder.followButton.setVisibility(View.VISIBLE);
        holder.videoView.seekTo(0);
    }
}
