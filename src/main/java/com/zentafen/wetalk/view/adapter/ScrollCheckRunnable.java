package com.zentafen.wetalk.view.adapter;

import android.view.View;

/**
 * Reads owner.currentHolder when it runs, not when posted; getLineCount is 0 until the text has
 * been laid out.
 */
class ScrollCheckRunnable implements Runnable {
        final DynamicAdapter owner;

        ScrollCheckRunnable(DynamicAdapter owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // show the expand control only when the content runs past six lines
            if (owner.currentHolder.contentText.getLineCount() > 6) {
                owner.currentHolder.expandView.setVisibility(View.VISIBLE);
            } else {
                owner.currentHolder.expandView.setVisibility(View.GONE);
            }
        }
    }
