/*
 * Receives progress for a single image upload; onProgress ignores every value.
 */
package com.zentafen.wetalk.utils;

import common.upload.ProgressListener;

class ImageUploadProgressListener implements ProgressListener {
    final ImageUploadTask owner;

    ImageUploadProgressListener(ImageUploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int progress) {
    }
}
