/*
 * On message 100, applies a loaded bitmap to a photo page: it sets the full image, clears and
 * hides the thumbnail, and stops and hides the loading animation. message.obj is a
 * ConcurrentHashMap keyed "pimg", "bitmap", "simg" and "limg"; other message codes are ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.custom.photoview.PhotoView;

import java.util.concurrent.ConcurrentHashMap;

class PhotoDetailHandler extends Handler {
    final PhotoDetailActivity.PhotoPagerAdapter holder;

    PhotoDetailHandler(PhotoDetailActivity.PhotoPagerAdapter holder, Looper looper) {
        super(looper);

        this.holder = holder;
    }

    public void handleMessage(Message message) {
        ImageView imageView;
        if (message.what == 100) {

            ConcurrentHashMap views = (ConcurrentHashMap) message.obj;
            if (views != null) {

                // The "pimg" entry must be a PhotoView, or the cast throws.
                imageView = (PhotoView) views.get("pimg");
                Bitmap bitmap = (Bitmap) views.get("bitmap");
                if ((imageView != null) && (bitmap != null)) {
                    imageView.setImageBitmap(bitmap);

                    SimpleDraweeView thumbnail = (SimpleDraweeView) views.get("simg");
                    // The thumbnail is hidden only when both the image view and the bitmap were
                    // present.
                    if (thumbnail != null) {
                        thumbnail.setImageBitmap(null);
                        thumbnail.setVisibility(View.GONE);
                    }
                }

                // The loading view is handled even when the bitmap was missing. Its drawable must
                // be an AnimationDrawable.
                imageView = (ImageView) views.get("limg");
                if (imageView != null) {
                    ((AnimationDrawable) imageView.getDrawable()).stop();
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }
}
