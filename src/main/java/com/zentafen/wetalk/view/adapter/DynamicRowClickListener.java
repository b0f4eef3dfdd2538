/*
 * Row click handler for DynamicAdapter2 that passes the Dynamic and position captured at bind time
 * to the adapter's itemClickListener. The field is read when the click happens, and a null
 * listener makes the click do nothing.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.custom.adapter.ItemClickListener;

class DynamicRowClickListener implements View.OnClickListener {
  final DynamicAdapter2 adapter;
  final Dynamic dynamic;
  final int position;

  DynamicRowClickListener(DynamicAdapter2 dynamicAdapter2, Dynamic dynamic, int i) {
    this.adapter = dynamicAdapter2;
    this.dynamic = dynamic;
    this.position = i;
  }

  @Override
  public void onClick(View view) {
    ItemClickListener<Dynamic> listener = this.adapter.itemClickListener;
    if (listener != null) {
      listener.onItemClick(this.dynamic, this.position);
    }
  }
}
