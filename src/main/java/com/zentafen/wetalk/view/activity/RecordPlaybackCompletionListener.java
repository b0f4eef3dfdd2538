package com.zentafen.wetalk.view.activity;

import android.media.MediaPlayer;
import android.view.View;

/**
 * On playback end, shows the play button again and seeks the player to the 1 ms position, ready
 * for the next start.
 */
class RecordPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final RecordVideoActivity activity;

    RecordPlaybackCompletionListener(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        this.activity.playButton.setVisibility(View.VISIBLE);
        this.activity.player.seekTo(1);
    }
}
