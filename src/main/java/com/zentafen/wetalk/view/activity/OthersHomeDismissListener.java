/*
 * Dismiss listener for a popup in OldOthersHomeActivity; onDismiss does nothing, so closing the
 * popup has no effect here.
 */
package com.zentafen.wetalk.view.activity;

import android.widget.PopupWindow;

class OthersHomeDismissListener implements PopupWindow.OnDismissListener {
    final OldOthersHomeActivity activity;

    OthersHomeDismissListener(OldOthersHomeActivity value) {
        activity = value;
    }

    @Override
    public void onDismiss() {

    }
}
