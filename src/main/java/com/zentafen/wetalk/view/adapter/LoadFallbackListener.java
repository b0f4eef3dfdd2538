/*
 * Watches a large-image load into the adapter's shared preview view. If that load fails, it shows
 * the given smaller image URI on the same view instead.
 */
package com.zentafen.wetalk.view.adapter;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class LoadFallbackListener extends BaseControllerListener<ImageInfo>
{
    final MultiPictureAdapter owner;
    final Uri uri;
    LoadFallbackListener(MultiPictureAdapter multipictureadapter, Uri uri1)
    {
        super();
        owner =multipictureadapter;
        uri = uri1;
    }

    @Override
    public void onFailure(String s, Throwable throwable)
    {
        owner.imageView.setImageURI(uri);
    }
}
