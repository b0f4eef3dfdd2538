/*
 * Forwards a click on a picture to the PicGridAdapter's item action listener with the Pic, its
 * position and the action name "image", doing nothing when no listener is set. The listener is
 * read at click time, so one set after binding is still used.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.custom.adapter.ItemActionListener;

class PicClickListener2 implements View.OnClickListener {
    final PicGridAdapter adapter;
    final Pic pic;
    final int position;

    PicClickListener2(PicGridAdapter adapter, Pic pic, int position) {
        this.adapter = adapter;
        this.pic = pic;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ItemActionListener<Pic> itemActionListener = this.adapter.itemActionListener;
        if (itemActionListener != null) {
            itemActionListener.onItemAction(this.pic, this.position, "image");
        }
    }
}
