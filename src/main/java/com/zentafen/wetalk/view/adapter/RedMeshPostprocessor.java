/*
 * Fresco postprocessor that blurs each bitmap it is given; UserAvatarAdapter attaches a fresh one
 * to every image request for another user's avatar.
 */
package com.zentafen.wetalk.view.adapter;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.zentafen.wetalk.utils.FastBlur;

import common.util.Logger;

class RedMeshPostprocessor extends BasePostprocessor {

    final UserAvatarAdapter adapter;

    RedMeshPostprocessor(UserAvatarAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * BasePostprocessor passes in a copy of the decoded image, so the in-place blur leaves the
     * source bitmap untouched.
     */
    @Override
    public void process(Bitmap bitmap) {  //bitmap 为原图
        Logger.debug("xxx","process");

        // blurs the bitmap in place
        FastBlur.blur(bitmap, 16, true);
    }

    @Override
    public String getName() {
        return "redMeshPostprocessor";
    }
}
