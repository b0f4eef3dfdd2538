/*
 * Sends message 411 to the dynamic adapter's handler when a signed-in user taps, and ignores the
 * tap otherwise.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;

class PositionMessageOnClickListener implements View.OnClickListener {
    final DynamicAdapter owner;
    final int position;

    PositionMessageOnClickListener(DynamicAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (BaseApplication.currentUser!= null) {
            // The position goes into obj as a boxed Integer, because obtainMessage(int, Object) is
            // the overload chosen.
            owner.handler.obtainMessage(411, position).sendToTarget();
        }


    }

}
