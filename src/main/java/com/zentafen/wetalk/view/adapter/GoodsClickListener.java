/*
 * Click handler for a goods row: it marks its position as selected in GoodsAdapter2, then sends
 * message 12 carrying the Goods object to that adapter's handler.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Goods;

class GoodsClickListener implements View.OnClickListener {
    final Goods goods; final GoodsAdapter2 adapter; final int position;

    GoodsClickListener(GoodsAdapter2 goodsAdapter2, int n, Goods goods) {
        this.adapter = goodsAdapter2;
        this.position = n;
        this.goods = goods;
    }

    @Override
    public void onClick(View view) {
        this.adapter.setSelected(this.position);
        this.adapter.handler.obtainMessage(12, (Object)this.goods).sendToTarget();
    }
}
