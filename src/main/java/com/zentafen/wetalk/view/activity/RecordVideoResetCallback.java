package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.dialog.ConfirmDialog3;

/**
 * Confirm action from RecordVideoBackListener that discards the recorded clip and returns the
 * screen to its ready-to-record state. It detaches the play and container click listeners and
 * hides the preview controls. It releases the player and restarts the camera through the
 * activity's surfaceCreated with the existing previewHolder. Finally it shows the record controls
 * and clears videoPath and recordingFinished.
 */
class RecordVideoResetCallback implements ConfirmDialog3.ConfirmCallback {
    final RecordVideoBackListener holder;

    RecordVideoResetCallback(RecordVideoBackListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAction() {
        this.holder.activity.playButton.setOnClickListener(null);
        this.holder.activity.videoContainer.setOnClickListener(null);
        this.holder.activity.statusText.setText(R.string.record_video_tap_and_hold);
        this.holder.activity.counterLayout.setVisibility(View.GONE);
        this.holder.activity.confirmButton.setVisibility(View.GONE);
        this.holder.activity.discardButton.setVisibility(View.GONE);
        // Releases and nulls the player before restarting the surface, so no playback holds
        // resources while the camera comes back.
        if (this.holder.activity.player != null) {
            this.holder.activity.player.release();
            this.holder.activity.player = null;
        }
        this.holder.activity.surfaceCreated(this.holder.activity.previewHolder);
        this.holder.activity.stopButton.setVisibility(View.GONE);
        this.holder.activity.recordButton.setVisibility(View.VISIBLE);
        this.holder.activity.toggleButton.setVisibility(View.VISIBLE);
        this.holder.activity.closeButton.setVisibility(View.VISIBLE);
        this.holder.activity.playButton.setVisibility(View.GONE);
        this.holder.activity.videoPath = null;
        this.holder.activity.recordingFinished = false;
    }
}
