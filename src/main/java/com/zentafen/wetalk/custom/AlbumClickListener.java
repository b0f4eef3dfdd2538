/*
 * Click handler for a VideoOptionDialog button: it reports the "album" choice to the dialog's
 * video listener and then dismisses the dialog.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final VideoOptionDialog dialog;

    AlbumClickListener(VideoOptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.videoListener.onVideoSelected("album");
        this.dialog.dismiss();
    }
}
