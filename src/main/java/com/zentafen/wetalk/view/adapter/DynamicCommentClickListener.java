/*
 * Row click handler for DynamicPhotoAdapter that forwards the bound Dynamic and its position to
 * the adapter's itemClickListener. It reads that field at click time and does nothing when it is
 * null.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.custom.adapter.ItemClickListener;

class DynamicCommentClickListener implements View.OnClickListener {
  final DynamicPhotoAdapter adapter;
  final Dynamic dynamic;
  final int position;

  DynamicCommentClickListener(DynamicPhotoAdapter dynamicPhotoAdapter, Dynamic dynamic, int i) {
    adapter = dynamicPhotoAdapter;
    this.dynamic = dynamic;
    position = i;
  }

  @Override
  public void onClick(View v) {
    ItemClickListener<Dynamic> temp = adapter.itemClickListener;
    if (temp != null) {
      temp.onItemClick(dynamic, position);
    }
  }
}
