/*
 * Forwards a click on one picture to the owning PicAdapter's item click listener, together with
 * the position captured at construction. When no listener is set, the click does nothing.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Pic;

/**
 * adapter点击事件
 */
class PicPreviewClickListener implements View.OnClickListener {
    final PicAdapter owner;
    final Pic pic;
    final int position;

    PicPreviewClickListener(PicAdapter owner, Pic pic, int position) {
        this.owner = owner;
        this.pic = pic;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (null != owner.itemClickListener) {
            owner.itemClickListener.onItemClick(pic, position);
        }


    }
}
