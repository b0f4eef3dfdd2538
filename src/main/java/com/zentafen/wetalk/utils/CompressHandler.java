/*
 * Runs on the looper it is given (PublishTask passes the main looper). COMPRESS_OVER starts the
 * uploads. Each COMPRESS_SUCCESS carrying true counts one uploaded image; false or null marks the
 * publish failed.
 */
package com.zentafen.wetalk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import common.util.Logger;

class CompressHandler extends Handler {
    final PublishTask owner;

    CompressHandler(PublishTask owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PublishTask.COMPRESS_SUCCESS:
                Boolean success = (Boolean) msg.obj;
                if (success != null && success) {
                    owner.compressedCount++;
                    // Once the count reaches the image list size, the post is submitted with the
                    // uploaded images.
                    if (owner.compressedCount >= owner.publishState.getImgFileList().size()) {
                        owner.submitPublish();
                    }
                } else {
                    owner.markFailed();
                }
                break;
            case PublishTask.COMPRESS_OVER:
                Logger.log("compress", "over");
                owner.compressImages();
                break;
            default:
                break;
        }
    }
}
