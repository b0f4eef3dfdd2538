/*
 * Fresco postprocessor for MultiPictureAdapter that limits a decoded bitmap's width and height to
 * BaseApplication.phoneInfo.maxTextureSize.
 */
package com.zentafen.wetalk.view.adapter;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.zentafen.wetalk.BaseApplication;

class MaxSizeBitmapPostprocessor extends BasePostprocessor {
  final MultiPictureAdapter host;

  MaxSizeBitmapPostprocessor(MultiPictureAdapter host) {
    this.host = host;
  }

  @Override
  public void process(Bitmap bitmap) {
    // Each dimension is checked separately. For example, with a limit of 4096, a 5000x3000 bitmap
    // becomes 4096x3000, and one already within both limits is left untouched.
    if (bitmap.getWidth() > BaseApplication.phoneInfo.maxTextureSize) {
      bitmap.setWidth(BaseApplication.phoneInfo.maxTextureSize);
    }
    if (bitmap.getHeight() > BaseApplication.phoneInfo.maxTextureSize) {
      bitmap.setHeight(BaseApplication.phoneInfo.maxTextureSize);
    }
  }

  @Override
  public String getName() {
      return "redMeshPostprocessor";
  }
}
