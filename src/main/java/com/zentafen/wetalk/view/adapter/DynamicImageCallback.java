/*
 * Image-loading callback for the post image of a DynamicAdapter2 row. CommonViewHolder calls it
 * with a URL, which is loaded into the SimpleDraweeView captured at construction, not into the
 * ImageView passed in.
 */
package com.zentafen.wetalk.view.adapter;

import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.custom.adapter.CommonViewHolder;

class DynamicImageCallback extends CommonViewHolder.ImageCallback {
  final DynamicAdapter2 adapter;
  final SimpleDraweeView imageView;

  DynamicImageCallback(DynamicAdapter2 dynamicAdapter2, String url, SimpleDraweeView simpleDraweeView) {
    super(url);
    this.adapter = dynamicAdapter2;
    this.imageView = simpleDraweeView;
  }

  @Override
  public void loadImage(ImageView image, String url) {
    this.imageView.setImageURI(url);
  }
}
