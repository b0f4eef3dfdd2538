/*
 * Handler bound to a caller-supplied Looper that receives a decoded Bitmap for
 * ImageDetailActivity. It puts the Bitmap into the photo view, clears and hides the placeholder
 * drawee, and ends the loading indicator.
 */
package com.zentafen.wetalk.view.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class ImageDetailHandler extends Handler {
    final ImageDetailActivity activity;

    ImageDetailHandler(ImageDetailActivity imageDetailActivity, Looper looper) {
        super(looper);
        this.activity = imageDetailActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Any other message code is ignored; code 100 carries the Bitmap in obj.
        if (message.what == 100) {
            Bitmap bitmap = (Bitmap) message.obj;
            // On a null bitmap the placeholder stays visible, but the loading indicator below is
            // still stopped.
            if (bitmap != null) {
                this.activity.photoView.setImageBitmap(bitmap);
				this.activity.photoDraweeView.setImageBitmap(null);
				this.activity.photoDraweeView.setVisibility(View.GONE);
            }
            this.activity.loadingAnimation.stop();
            this.activity.loadingView.setVisibility(View.GONE);
        }
    }
}
