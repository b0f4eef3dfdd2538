/*
 * Click handler for a DynamicAdapter row that sends message 411 with the row position to the
 * adapter's handler, but only while BaseApplication.currentUser is non-null.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;

class MessageClickListener implements View.OnClickListener {
    final int position; final DynamicAdapter adapter;

    MessageClickListener(DynamicAdapter dynamicAdapter, int n) {
        this.adapter = dynamicAdapter;
        this.position = n;
    }

    @Override
    public void onClick(View view) {
        if (BaseApplication.currentUser != null) {
            this.adapter.handler.obtainMessage(411, (Object)this.position).sendToTarget();
        }
    }
}
