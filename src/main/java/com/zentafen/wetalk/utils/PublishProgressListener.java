/*
 * Receives progress for a publish task's video upload; onProgress ignores every value.
 */
package com.zentafen.wetalk.utils;

import common.upload.ProgressListener;

class PublishProgressListener implements ProgressListener {
    final PublishTask owner;

    PublishProgressListener(PublishTask owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int progress) {
    }
}
