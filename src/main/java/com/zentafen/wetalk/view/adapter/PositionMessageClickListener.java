/*
 * For a signed-in user, a tap sends message 411 to the dynamic adapter's handler; signed-out taps
 * do nothing.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;

class PositionMessageClickListener implements View.OnClickListener {
    final DynamicAdapter owner;
    final int position;

    PositionMessageClickListener(DynamicAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (BaseApplication.currentUser!= null) {
            // This two-argument obtainMessage is the (what, obj) form, so the position arrives
            // boxed as an Integer in obj, not in arg1.
            owner.handler.obtainMessage(411, position).sendToTarget();
        }

    }
}
