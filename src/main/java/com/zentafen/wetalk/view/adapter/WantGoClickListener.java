/*
 * Click handler for a WantGoAdapter card. It posts a message with what 111, arg1 0 and the card
 * position as arg2 to the adapter's handler.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

class WantGoClickListener implements View.OnClickListener {
  final WantGoAdapter adapter;
  final int position;

  WantGoClickListener(WantGoAdapter wantGoAdapter, int i) {
    adapter = wantGoAdapter;
    position = i;
  }

  @Override
  public void onClick(View v) {
    this.adapter.handler.obtainMessage(111, 0,this.position).sendToTarget();
  }
}
