/*
 * Popup dismiss listener whose onDismiss does nothing, so closing the popup triggers no activity
 * work.
 */
package com.zentafen.wetalk.view.activity;

import android.widget.PopupWindow;

class MovingDetailsDismissListener implements PopupWindow.OnDismissListener {
    final MovingDetailsActivityWeTalk activity;


    MovingDetailsDismissListener(MovingDetailsActivityWeTalk activity) {

        this.activity = activity;
    }

    public void onDismiss() {
    }
}
