/*
 * Click handler for an item in a popup of TrendsDetailFragment. It closes the popup, then posts
 * the dynamic to the fragment's handler: message 602 when the given user id is the logged-in
 * user's, otherwise 601.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;
import android.widget.PopupWindow;

import com.zentafen.wetalk.BaseApplication;

class FragmentReportClickListener implements View.OnClickListener {
    final TrendsDetailFragment fragment;
    final PopupWindow popupWindow;
    final Long userId;

    FragmentReportClickListener(TrendsDetailFragment trendsDetailFragment, PopupWindow popupWindow, Long l) {
        this.fragment = trendsDetailFragment;
        this.popupWindow = popupWindow;
        this.userId = l;
    }

    @Override
    public void onClick(View v) {
        this.popupWindow.dismiss();
        // Both ids are unboxed with longValue(), so equal Long objects match by value.
        if (this.userId.longValue() == BaseApplication.getUserId().longValue()) {
            this.fragment.handler.obtainMessage(602, this.fragment.dynamic).sendToTarget();
        } else {
            this.fragment.handler.obtainMessage(601, this.fragment.dynamic).sendToTarget();
        }
    }
}
