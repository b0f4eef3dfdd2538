/*
 * Forwards a tapped row's position to the DynamicAdapter handler as message 411.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;

class ItemClickListener implements View.OnClickListener {
        final int position;
        final DynamicAdapter owner;

        ItemClickListener(DynamicAdapter owner, int position) {
            this.owner = owner;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while BaseApplication.currentUser is null, so no message is queued
            // for a logged-out session.
            if (BaseApplication.currentUser != null) {
                owner.handler.obtainMessage(411, position).sendToTarget();
            }
        }
    }
