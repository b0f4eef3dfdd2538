/*
 * Click handler for the say-hello button in a DynamicAdapter2 row. It reports the action
 * "sayHello" with the bound Dynamic and position to the adapter's itemActionListener, and does
 * nothing if that listener is null at click time.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.custom.adapter.ItemActionListener;

class SayHelloClickListener implements View.OnClickListener {
  final DynamicAdapter2 adapter;
  final Dynamic dynamic;
  final int position;

  SayHelloClickListener(DynamicAdapter2 dynamicAdapter2, Dynamic dynamic, int i) {
    this.adapter = dynamicAdapter2;
    this.dynamic = dynamic;
    this.position = i;
  }

  @Override
  public void onClick(View view) {
    ItemActionListener<Dynamic> listener = this.adapter.itemActionListener;
    if (listener != null) {
      listener.onItemAction(this.dynamic, this.position, "sayHello");
    }
  }
}
