/*
 * Click listener that hides the album list when it is showing and otherwise does nothing.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class PhotosSelectorConfirmListener implements View.OnClickListener {
    final PhotosSelectorActivity activity;
    PhotosSelectorConfirmListener(PhotosSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.albumListShown) {
            activity.hideAlbumList(activity.albumList);
        }
    }
}
