package com.zentafen.wetalk.view.activity;

import android.widget.PopupWindow;

class MallDetailDismissListener implements PopupWindow.OnDismissListener {
    final MallDetailActivity activity;

    MallDetailDismissListener(MallDetailActivity activity1) {
        activity = activity1;
    }

    /**
     * Resets the icon whenever the popup closes, whatever dismissed it.
     */
    @Override
    public void onDismiss() {
        activity.iconView.setImageResource(2131166587);
    }
}
