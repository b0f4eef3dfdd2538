/*
 * Moves the PayTag selection to the clicked tag: every selected item is cleared and refreshed,
 * this tag is marked and refreshed, and the adapter's item click listener is told. Without a
 * listener set, the click changes nothing.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.PayTag;

class PayTagClickListener2 implements View.OnClickListener {
    final PayTagAdapter3 adapter;
    final int position;
    final PayTag tag;

    PayTagClickListener2(PayTagAdapter3 adapter, PayTag tag, int position) {
        this.adapter = adapter;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.itemClickListener != null) {
            // Clear the previous selection before selecting this tag
            for (int i = 0; i < this.adapter.getItems().size(); i++) {
                if (this.adapter.getItems().get(i).isSelect()) {
                    this.adapter.getItems().get(i).setSelect(false);
                    this.adapter.updateItem(i);
                }
            }
            // Set after the clearing loop, so the tag ends up selected even if it was selected
            // before.
            this.tag.setSelect(true);
            this.adapter.updateItem(this.position);
            this.adapter.itemClickListener.onItemClick(this.tag, this.position);
        }
    }
}
