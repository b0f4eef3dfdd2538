/*
 * Handles a click by posting message 411, with the row position boxed as an Integer, to the owning
 * DynamicAdapter's handler, but only while a user is logged in; otherwise nothing happens.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;

class MessageResendClickListener implements View.OnClickListener {
    final DynamicAdapter owner;
    final int position;

    MessageResendClickListener(DynamicAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (BaseApplication.currentUser != null) {
            this.owner.handler.obtainMessage(411, Integer.valueOf(this.position)).sendToTarget();
        }
    }
}
