package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.dialog.ConfirmDialog3;

/**
 * Back button on the recording screen. With a non-empty videoPath, it asks through ConfirmDialog3
 * whether to reset. With no clip, it finishes at once.
 */
class RecordVideoBackListener implements View.OnClickListener {
    final RecordVideoActivity activity;

    RecordVideoBackListener(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.videoPath != null && !this.activity.videoPath.equals("")) {
            this.activity.confirmDialog =
                    new ConfirmDialog3(this.activity, R.style.dialog);
            // RecordVideoResetCallback clears videoPath, so a later back tap takes the finish
            // branch.
            this.activity.confirmDialog.setActionListener(new RecordVideoResetCallback(this));
            this.activity.confirmDialog.show();
        } else {
            this.activity.finish();
        }
    }
}
