/*
 * Click handler for the notify button of a GoodsGridAdapter item. It posts what 555, arg1 0, arg2
 * the position and obj the Goods to the adapter's handler.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Goods;

class GoodsNotifyClickListener implements View.OnClickListener {
  final GoodsGridAdapter adapter;
  final int position;
  final Goods goods;

  GoodsNotifyClickListener(GoodsGridAdapter goodsGridAdapter, int i, Goods goods) {
    adapter = goodsGridAdapter;
    position = i;
    this.goods = goods;
  }

  @Override
  public void onClick(View v) {
    this.adapter.handler.obtainMessage(555, 0, this.position, this.goods).sendToTarget();
  }
}
