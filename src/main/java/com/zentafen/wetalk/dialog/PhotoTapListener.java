/*
 * Closes the pager adapter's owner when a photo is tapped, ignoring the tap coordinates.
 */
package com.zentafen.wetalk.dialog;

import android.view.View;

import com.zentafen.wetalk.custom.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final PhotoPreviewDialog.PhotoPagerAdapter dialog;

    PhotoTapListener(PhotoPreviewDialog.PhotoPagerAdapter photoPagerAdapter) {
        dialog = photoPagerAdapter;
    }

    public void onPhotoTap(View view, float f, float f1) {
        dialog.owner.dismiss();
    }
}
