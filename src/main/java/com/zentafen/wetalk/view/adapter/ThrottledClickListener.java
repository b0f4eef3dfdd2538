/*
 * Sends a row tap to DynamicAdapter's handler as message 411, unless a content span was clicked
 * within the last 500 ms.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.DynamicContentClickSpan;

class ThrottledClickListener implements View.OnClickListener {
        final int position;
        final DynamicAdapter owner;

        ThrottledClickListener(DynamicAdapter owner, int position) {
            this.owner = owner;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            // Example: a span click at 1000 ms and this tap at 1300 ms give 300 < 500, so nothing
            // is sent. A null currentUser also blocks it.
            if(Math.abs(DynamicContentClickSpan.clickTime - clickTime) >= 500 && BaseApplication.currentUser != null){
                owner.handler.obtainMessage(411, position).sendToTarget();
            }
        }
    }
