/*
 * Posts what 110 with the tapped PayTag as obj to its PayTagAdapter2's handler; getView creates
 * one of these on each bind of a row's action button.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.PayTag;

class PayTagClickListener implements View.OnClickListener {
    final PayTagAdapter2 adapter;
    final PayTag tag;

    PayTagClickListener(PayTagAdapter2 payTagAdapter2, PayTag payTag) {
        this.adapter = payTagAdapter2;
        this.tag = payTag;
    }

    @Override
    public void onClick(View v) {
        this.adapter.handler.obtainMessage(110, this.tag).sendToTarget();
    }
}
