/*
 * Drawee controller listener for a failed header image load. If the first picture has a small URL,
 * it sets the given URI on the thumbnail; otherwise it hides the header's bottom layout.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zentafen.wetalk.bean.MultiPictureBean;

import java.util.List;

class ImageFailureListener extends BaseControllerListener<ImageInfo> {
    final DynamicDetailFragment host;
    final List items;
    final Uri uri;

    ImageFailureListener(DynamicDetailFragment fragment, List list, Uri uri) {
        host = fragment;
        items = list;
        this.uri = uri;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Only the first list element is checked, and it must be a MultiPictureBean; an empty list
        // throws IndexOutOfBoundsException.
        if (!TextUtils.isEmpty (((MultiPictureBean) items.get(0)).getImgSmallUrl())) {
            host.headerView.thumbView.setImageURI(uri);
        } else {
            host.headerView.bottomLayout.setVisibility(View.GONE);
        }
    }
}
