/*
 * Image-loading callback for the avatar slot of a DynamicAdapter2 row; CommonViewHolder hands it a
 * URL, and it loads that URL into a Fresco SimpleDraweeView.
 */
package com.zentafen.wetalk.view.adapter;

import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.custom.adapter.CommonViewHolder;

class AvatarImageCallback extends CommonViewHolder.ImageCallback {
  final DynamicAdapter2 adapter;
  final SimpleDraweeView imageView;

  AvatarImageCallback(DynamicAdapter2 dynamicAdapter2, String url, SimpleDraweeView simpleDraweeView) {
    super(url);
    this.adapter = dynamicAdapter2;
    this.imageView = simpleDraweeView;
  }

  /**
   * Ignores the ImageView argument and loads the URL into the drawee view captured at
   * construction.
   */
  @Override
  public void loadImage(ImageView iv, String url) {
    this.imageView.setImageURI(url);
  }
}
