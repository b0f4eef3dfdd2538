/*
 * Click handler for the heart icon in a DynamicAdapter2 row. If the adapter's itemActionListener
 * is set, it sends "cancelZan" for an item already liked and "zan" for one that is not, together
 * with the item and its position.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Dynamic;

class ZanClickListener implements View.OnClickListener {
  final DynamicAdapter2 adapter;
  final Dynamic dynamic;
  final int position;

  ZanClickListener(DynamicAdapter2 dynamicAdapter2, Dynamic dynamic, int i) {
    this.adapter = dynamicAdapter2;
    this.dynamic = dynamic;
    this.position = i;
  }

  @Override
  public void onClick(View view) {
    if (this.adapter.itemActionListener != null) {
      // The choice follows the item's like flag at the moment of the click.
      if (this.dynamic.getIsZan()) {
        this.adapter.itemActionListener.onItemAction(this.dynamic, this.position, "cancelZan");
      } else {
        this.adapter.itemActionListener.onItemAction(this.dynamic, this.position, "zan");
      }
    }
  }
}
