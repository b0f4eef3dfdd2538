/*
 * On each click, hands the stored item list to the held PhotoPreviewDialog starting at index 0,
 * then shows the dialog.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.dialog.PhotoPreviewDialog;

import java.util.List;

class DialogShowListener implements View.OnClickListener {
    final DetailDataActivitiy activity;
    final PhotoPreviewDialog dialog;
    final List items;
    DialogShowListener(DetailDataActivitiy activity, PhotoPreviewDialog dialog, List items) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        this.dialog.showPhotos(0, this.items);
        this.dialog.show();
    }
}
