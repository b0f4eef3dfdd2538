/*
 * Runnable that positions TrendsDetailFragment's list. It logs the measured height, scrollY and
 * keyboardHeight, then selects item keyboardHeight at the offset computed below.
 */
package com.zentafen.wetalk.dynamic.detail;

import common.util.Logger;

class ScrollRunnable implements Runnable {
    final TrendsDetailFragment fragment;

    ScrollRunnable(TrendsDetailFragment trendsDetailFragment) {
        this.fragment = trendsDetailFragment;
    }

    @Override
    public void run() {
        int lh = this.fragment.listView.getMeasuredHeight();
        Logger.log("xxxxxxxxxx", "h:" + lh + "   vh:" + this.fragment.scrollY + "  " + this.fragment.keyboardHeight);
        // Example: lh 1200 and scrollY 300 place that item 900 px below the list top.
        this.fragment.listView.setSelectionFromTop(this.fragment.keyboardHeight, lh - this.fragment.scrollY);
    }
}
