/*
 * Dismiss listener for a TrendsDetailFragment popup. onDismiss is empty, so closing the popup
 * triggers nothing here.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TrendsDetailFragment fragment;

    PopupDismissListener(TrendsDetailFragment trendsDetailFragment) {
        this.fragment = trendsDetailFragment;
    }

    @Override
    public void onDismiss() {
    }
}
