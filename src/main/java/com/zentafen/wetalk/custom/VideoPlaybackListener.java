/*
 * Playback listener for UserCardHolder. It ignores preparation, and on completion shows the play
 * button again and rewinds to position 0.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class VideoPlaybackListener implements TextureVideoView.VideoStateListener {
    private final UserCardHolder player;
    VideoPlaybackListener(UserCardHolder player) {
        this.player = player;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompletion() {
        player.playButton.setVisibility(View.VISIBLE);
        player.videoView.seekTo(0);
    }
}
