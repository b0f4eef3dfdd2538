/*
 * Handler for HeadImageDetailActivity's pager. Message 100 carries a ConcurrentHashMap holding one
 * page's views and bitmap under the keys "pimg", "bitmap", "simg" and "limg". It shows the bitmap
 * in the PhotoView, hides the placeholder drawee and stops the loading animation.
 */
package com.zentafen.wetalk.view.activity;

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
    final HeadImageDetailActivity.PhotoPagerAdapter holder;

    /**
     * Uses the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates it.
     */
    PhotoLoadHandler(HeadImageDetailActivity.PhotoPagerAdapter viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 100) {
            ConcurrentHashMap map = (ConcurrentHashMap) message.obj;
            if (map != null) {
                PhotoView photoView = (PhotoView) map.get("pimg");
                Bitmap bmp = (Bitmap) map.get("bitmap");
                // The placeholder is hidden only when both the PhotoView and the bitmap are
                // present; otherwise it stays shown.
                if (!(photoView == null || bmp == null)) {
                    photoView.setImageBitmap(bmp);
                    SimpleDraweeView sdv = (SimpleDraweeView) map.get("simg");
                    if (sdv != null) {
                        sdv.setImageBitmap(null);
                        sdv.setVisibility(View.GONE);
                    }
                }
                // The loading indicator stops even when the bitmap is missing; its drawable must
                // be an AnimationDrawable or the cast throws.
                ImageView ivLoading = (ImageView) map.get("limg");
                if (ivLoading != null) {
                    ((AnimationDrawable) ivLoading.getDrawable()).stop();
                    ivLoading.setVisibility(View.GONE);
                }
            }
        }
    }
}
