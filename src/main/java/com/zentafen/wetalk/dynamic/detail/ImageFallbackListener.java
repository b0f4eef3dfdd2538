package com.zentafen.wetalk.dynamic.detail;

import android.net.Uri;

import b.c.e.g.f;

import com.facebook.drawee.controller.BaseControllerListener;

class ImageFallbackListener extends BaseControllerListener<f> {

    final TrendsDetailFragment owner;

    final Uri uri;

    ImageFallbackListener(TrendsDetailFragment owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    /**
     * When the controller's load fails, the header image falls back to the stored uri.
     */
    @Override
    public void onFailure(String id, Throwable throwable) {
        owner.headerView.imageView.setImageURI(uri);
    }
}
