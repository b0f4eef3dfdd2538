/*
 * Applies a loaded bitmap to a pager page on this Handler's thread. A message with what 100
 * carries a map of the page's views and the bitmap, and the handler swaps the bitmap into the
 * PhotoView and hides the placeholder and the loading indicator.
 */
package com.zentafen.wetalk.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.custom.photoview.PhotoView;

import java.util.concurrent.ConcurrentHashMap;

class PhotoLoadHandler extends Handler {
    final PhotoPreviewDialog.PhotoPagerAdapter dialog;

    PhotoLoadHandler(PhotoPreviewDialog.PhotoPagerAdapter photoPagerAdapter) {
        dialog = photoPagerAdapter;
    }

    public void handleMessage(Message message) {
        if (message.what == 100) {
            // Keys read: "pimg" for the PhotoView, "bitmap", "simg" for the placeholder drawee and
            // "limg" for the loading image; any of them may be absent, and get then returns null.
            ConcurrentHashMap concurrenthashmap = (ConcurrentHashMap) message.obj;
            if (concurrenthashmap != null) {
                PhotoView photoview = (PhotoView) concurrenthashmap.get("pimg");
                Bitmap bitmap = (Bitmap) concurrenthashmap.get("bitmap");
                if (photoview != null && bitmap != null) {
                    photoview.setImageBitmap(bitmap);
                    SimpleDraweeView sdv = (SimpleDraweeView) concurrenthashmap.get("simg");
                    if (sdv != null) {
                        sdv.setImageBitmap(null);
                        sdv.setVisibility(View.GONE);
                    }
                }
                // The loading image is hidden even when the bitmap or PhotoView is missing; its
                // drawable must be an AnimationDrawable, or the cast throws ClassCastException.
                ImageView imageview = (ImageView) concurrenthashmap.get("limg");
                if (imageview != null) {
                    ((AnimationDrawable) imageview.getDrawable()).stop();
                    imageview.setVisibility(View.GONE);
                }
            }
        }
    }
}
