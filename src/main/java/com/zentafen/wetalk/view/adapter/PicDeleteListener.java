/*
 * Reports a delete request for one picture to the owning PicAdapter's item action listener,
 * passing the picture, its position and the action "delete". Nothing happens when no listener is
 * set.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Pic;

/**
 * adapter点击事件
 */
class PicDeleteListener implements View.OnClickListener {
    final PicAdapter owner;
    final Pic pic;
    /**
     * Captured when the listener is built, so it reflects the list as it was at bind time.
     */
    final int position;

    PicDeleteListener(PicAdapter owner, Pic pic, int position) {
        this.owner = owner;
        this.pic = pic;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (null != owner.itemActionListener) {
            owner.itemActionListener.onItemAction(pic, position, "delete");
        }
    }
}
