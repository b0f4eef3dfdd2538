/*
 * Click listener for TrendsDetailFragment pictures. It finds the first picture marked as checked,
 * or uses position 0 if none is, and opens the owner's photo viewer at that position with the
 * whole list.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

import com.zentafen.wetalk.bean.MultiPictureBean;

import java.util.List;

class PictureClickListener implements View.OnClickListener {

    final TrendsDetailFragment owner;

    final List pictures;

    PictureClickListener(TrendsDetailFragment owner, List pictures) {
        this.owner = owner;
        this.pictures = pictures;
    }

    @Override
    public void onClick(View v) {
        int position = 0;
        for (int i=0; i<pictures.size(); i++) {
            // Each element must be a MultiPictureBean, or this cast throws ClassCastException.
            if (((MultiPictureBean)pictures.get(i)).isCheck()) {
                position = i;
                break;
            }
        }
        owner.commentAdapter.showPhotos(position, pictures);
        owner.commentAdapter.show();
    }
}
