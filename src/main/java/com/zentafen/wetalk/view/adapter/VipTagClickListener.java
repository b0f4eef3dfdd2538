/*
 * Turns a tap on a VipTag row into handler message 123. The row position travels as a boxed
 * Integer in obj, not in arg1.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

class VipTagClickListener implements View.OnClickListener {

    final VipTagAdapter adapter;
    final int position;

    VipTagClickListener(VipTagAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(123, position).sendToTarget();
    }
}
