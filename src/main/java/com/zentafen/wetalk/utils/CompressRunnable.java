/*
 * Compresses images on the background thread PublishTask starts, then posts COMPRESS_OVER so
 * uploading begins on the handler's looper.
 */
package com.zentafen.wetalk.utils;

import android.text.TextUtils;

import com.zentafen.wetalk.bean.PublishImgFileBean;

import java.io.File;

class CompressRunnable implements Runnable {
    final PublishTask owner;

    CompressRunnable(PublishTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        for (PublishImgFileBean pibean : owner.publishState.getImgFileList()) {
            // Skips images that already have a server file name, or whose compressed copy from an
            // earlier attempt is still on disk.
            if (!TextUtils.isEmpty(pibean.getFileName()) || (!TextUtils.isEmpty(pibean.getCompImgUrl()) && new File(pibean.getCompImgUrl()).exists())) {
                continue;
            }
            String result = owner.compressImage(pibean);
            // A null result keeps the original local file for upload.
            if (result != null) {
                pibean.setCompImgUrl(result);
            }
        }
        owner.compressHandler.obtainMessage(PublishTask.COMPRESS_OVER).sendToTarget();
    }
}
