/*
 * Click handler for a VideoOptionDialog button: it reports the "photograph" choice to the dialog's
 * video listener and then dismisses the dialog.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class PhotographClickListener implements View.OnClickListener {
    final VideoOptionDialog dialog;

    PhotographClickListener(VideoOptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.videoListener.onVideoSelected("photograph");
        this.dialog.dismiss();
    }
}
