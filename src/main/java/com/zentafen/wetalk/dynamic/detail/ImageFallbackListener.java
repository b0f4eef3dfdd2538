/*
 * Image controller listener for a TrendsDetailFragment. When loading fails, it sets the owner's
 * header thumbnail to the stored uri so the thumbnail still gets an image.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.net.Uri;

import com.facebook.imagepipeline.image.ImageInfo;

import com.facebook.drawee.controller.BaseControllerListener;

class ImageFallbackListener extends BaseControllerListener<ImageInfo> {

    final TrendsDetailFragment owner;

    final Uri uri;

    ImageFallbackListener(TrendsDetailFragment owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        owner.headerView.thumbView.setImageURI(uri);
    }
}
