/*
 * Resets the recording screen after the dialog is confirmed, so a new clip can be recorded. Review
 * controls are hidden, playback clicks detached and any player released. The preview is restarted
 * through surfaceCreated with the existing previewHolder, and the recording controls are shown
 * again. Clearing videoPath and recordingFinished last leaves no state from the previous clip.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.view.View;

import com.zentafen.wetalk.dialog.ConfirmDialog3;

class RecordVideoResetCallback2 implements ConfirmDialog3.ConfirmCallback
{
    final RecordVideoActivity.ControlClickListener holder;

    RecordVideoResetCallback2(RecordVideoActivity.ControlClickListener holder)
    {
        this.holder = holder;
    }

    @Override
    public void onAction()
    {
        this.holder.activity.playButton.setOnClickListener(null);
        this.holder.activity.videoContainer.setOnClickListener(null);
        this.holder.activity.statusText.setText(R.string.record_video_hold);
        this.holder.activity.counterLayout.setVisibility(View.GONE);
        this.holder.activity.confirmButton.setVisibility(View.GONE);
        this.holder.activity.discardButton.setVisibility(View.GONE);
        this.holder.activity.switchCameraButton.setVisibility(View.GONE);
        if(this.holder.activity.player != null) {
            this.holder.activity.player.release();
            // Nulling player after release means a later reset skips it.
            this.holder.activity.player = null;
        }
        this.holder.activity.surfaceCreated(this.holder.activity.previewHolder);
        this.holder.activity.stopButton.setVisibility(View.GONE);
        this.holder.activity.recordButton.setVisibility(View.VISIBLE);
        this.holder.activity.toggleButton.setVisibility(View.VISIBLE);
        this.holder.activity.closeButton.setVisibility(View.VISIBLE);
        // switchCameraButton was hidden above and ends up visible here.
        this.holder.activity.switchCameraButton.setVisibility(View.VISIBLE);
        this.holder.activity.playButton.setVisibility(View.GONE);
        this.holder.activity.videoPath = null;
        this.holder.activity.recordingFinished = false;
    }
}
