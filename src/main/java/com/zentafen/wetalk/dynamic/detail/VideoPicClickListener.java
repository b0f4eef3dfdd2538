/*
 * Click handler that logs the click and, unless TrendsDetailFragment's input is already visible,
 * sends message 510 to the fragment's handler.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

import common.util.Logger;

class VideoPicClickListener implements View.OnClickListener {
    final TrendsDetailFragment fragment;

    VideoPicClickListener(TrendsDetailFragment trendsDetailFragment) {
        this.fragment = trendsDetailFragment;
    }

    @Override
    public void onClick(View v) {
        Logger.log("VideoPic", "onClick");
        if (!this.fragment.inputVisible) {
            this.fragment.handler.obtainMessage(510).sendToTarget();
        }
    }
}
