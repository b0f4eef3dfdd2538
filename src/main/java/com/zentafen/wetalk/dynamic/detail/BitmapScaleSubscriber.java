/*
 * Fresco postprocessor that acts only when the decoded bitmap is wider or taller than the device's
 * maximum texture size. In that case it makes a scaled copy and shows it in the fragment header's
 * thumbnail. When scaling returns null, it hides the header's bottom layout instead. Bitmaps
 * within the limit are left as they are.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.graphics.Bitmap;
import android.view.View;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.zentafen.wetalk.BaseApplication;

import common.image.BitmapDecoder;
import common.util.Logger;

class BitmapScaleSubscriber extends BasePostprocessor {
    final DynamicDetailFragment host;

    BitmapScaleSubscriber(DynamicDetailFragment fragment) {
        host = fragment;
    }

    @Override
    public void process(Bitmap source) {
        if (source.getWidth() > BaseApplication.phoneInfo.maxTextureSize
                || source.getHeight() > BaseApplication.phoneInfo.maxTextureSize) {
            Logger.debug("process", "w | h too large");
            // Each axis targets half the screen size, unless that axis of the source is over the
            // limit; then it targets the limit itself. With a 1080x1920 screen, a 4096 limit and a
            // 3000x5000 source, the target is 540x4096.
            int w = BaseApplication.phoneInfo.screenW / 2;
            int h = BaseApplication.phoneInfo.screenH / 2;
            w = source.getWidth() > BaseApplication.phoneInfo.maxTextureSize
                    ? BaseApplication.phoneInfo.maxTextureSize : w;
            h = source.getHeight() > BaseApplication.phoneInfo.maxTextureSize
                    ? BaseApplication.phoneInfo.maxTextureSize : h;
            final Bitmap b = BitmapDecoder.scale(source, w, h);
            // The pipeline runs this off the main thread, so the views are changed on it.
            host.headerView.thumbView.post(() -> {
                if (null != b) {
                    host.headerView.thumbView.setImageBitmap(b);
                } else {
                    host.headerView.bottomLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public String getName() {
        return "redMeshPostprocessor";
    }

}
