/*
 * Image post-processor for the TrendsDetailFragment header thumbnail. It shrinks bitmaps that are
 * larger than the device's maximum texture size.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.graphics.Bitmap;
import android.view.View;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.zentafen.wetalk.BaseApplication;

import common.image.BitmapDecoder;
import common.util.Logger;

class ImageResizePostprocessor extends BasePostprocessor {

    final TrendsDetailFragment owner;

    ImageResizePostprocessor(TrendsDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "redMeshPostprocessor";
    }

    @Override
    public void process(Bitmap destBitmap) {

        // Acts only when a side exceeds maxTextureSize; smaller bitmaps pass through untouched.
        if (destBitmap.getWidth() > BaseApplication.phoneInfo.maxTextureSize
                || destBitmap.getHeight() > BaseApplication.phoneInfo.maxTextureSize) {

            Logger.log("process", "w | h too large");

            // A side that is too large is clamped to maxTextureSize; the other side becomes half
            // the screen size. For example, with a maximum of 4096 and a 1080x1920 screen, a
            // 5000x3000 bitmap is resized to 4096x960.
            int targetWidth = BaseApplication.phoneInfo.screenW / 2;
            targetWidth = destBitmap.getWidth() > BaseApplication.phoneInfo.maxTextureSize ? BaseApplication.phoneInfo.maxTextureSize : targetWidth;

            int targetHeight = BaseApplication.phoneInfo.screenH / 2;
            targetHeight = destBitmap.getHeight() > BaseApplication.phoneInfo.maxTextureSize ? BaseApplication.phoneInfo.maxTextureSize : targetHeight;

            final Bitmap target = BitmapDecoder.resize(destBitmap, targetWidth, targetHeight);
            // The pipeline runs this off the main thread, so the views are changed on it.
            owner.headerView.thumbView.post(() -> {
                if (target != null) {
                    owner.headerView.thumbView.setImageBitmap(target);
                } else {
                    // If the resize returns null, the header's bottom layout is hidden instead of
                    // setting the image.
                    owner.headerView.bottomLayout.setVisibility(View.GONE);
                }
            });
        }
    }

}
