/*
 * Blurs each bitmap the image pipeline hands to this postprocessor, in place, by passing it to
 * FastBlur with radius argument 16 and flag true; the name it reports stays fixed.
 */
package com.zentafen.wetalk.view.activity;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.zentafen.wetalk.utils.FastBlur;

import common.util.Logger;

class BlurPostprocessor extends BasePostprocessor {
    final DetailDataActivitiy activity;

    BlurPostprocessor(DetailDataActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void process(Bitmap bitmap) {
        Logger.debug("xxx", "process");
        FastBlur.blur(bitmap, 16, true);
    }

    @Override
    public String getName() {
        return "redMeshPostprocessor";
    }
}
