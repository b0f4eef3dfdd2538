/*
 * Click handler for an item in a popup of DynamicDetailFragment. It closes the popup, then posts
 * the dynamic to uiHandler: message 602 when the given user id is the logged-in user's, otherwise
 * 601.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;
import android.widget.PopupWindow;

import com.zentafen.wetalk.BaseApplication;

class ReportClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;
    final Long userId;
    final PopupWindow popupWindow;

    ReportClickListener(DynamicDetailFragment dynamicDetailFragment, PopupWindow popupWindow, Long l) {
        this.fragment = dynamicDetailFragment;
        this.popupWindow = popupWindow;
        this.userId = l;
    }

    @Override
    public void onClick(View v) {
        this.popupWindow.dismiss();
        // Both ids are unboxed with longValue(), so equal Long objects match by value.
        if (this.userId.longValue() == BaseApplication.getUserId().longValue()) {
            this.fragment.uiHandler.obtainMessage(602, this.fragment.dynamic).sendToTarget();
        } else {
            this.fragment.uiHandler.obtainMessage(601, this.fragment.dynamic).sendToTarget();
        }
    }
}
