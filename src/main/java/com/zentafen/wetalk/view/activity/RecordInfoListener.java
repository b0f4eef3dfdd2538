package com.zentafen.wetalk.view.activity;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;

import com.zentafen.wetalk.R;

/**
 * Ends recording when the recorder reports its maximum duration. It frees the recorder and camera,
 * starts playback of the clip in a fresh MediaPlayer, and switches the controls to the preview
 * state with recordingFinished set.
 */
class RecordInfoListener implements MediaRecorder.OnInfoListener {
    final RecordVideoActivity activity;

    RecordInfoListener(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfo(MediaRecorder r, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (this.activity.recorder != null) {
                // stop can throw IllegalStateException. It is caught separately so that release
                // and the null assignment still run.
                try {
                    this.activity.recorder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                try {
                    this.activity.recorder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.activity.recorder = null;
            }
            if (this.activity.camera != null) {
                this.activity.camera.stopPreview();
                this.activity.camera.release();
                this.activity.camera = null;
            }
            // The old player is released but not cleared before being replaced, so no player
            // instance is left alive at startPlayback.
            if (this.activity.player != null) {
                this.activity.player.release();
            }
            this.activity.player = new MediaPlayer();
            this.activity.startPlayback();
            this.activity.statusText.setText(R.string.record_video_preview);
            this.activity.confirmButton.setVisibility(View.VISIBLE);
            this.activity.discardButton.setVisibility(View.VISIBLE);
            this.activity.switchCameraButton.setVisibility(View.VISIBLE);
            this.activity.recordingFinished = true;
            this.activity.stopButton.setVisibility(View.GONE);
            this.activity.playButton.setVisibility(View.VISIBLE);
        }
    }
}
