/*
 * Dialog button listener that sends the user from the details screen to the VIP center, passing
 * "no" under is_show_free_desc. The dialog and view it receives are not read.
 */
package com.zentafen.wetalk.view.activity;

import android.support.v4.app.DialogFragment;
import android.view.View;

class MovingDetailsVipListener implements MessageDialogFragment.OnDialogButtonClickListener {
    final MovingDetailsActivityWeTalk movingDetailsActivity;

    @Override
    public void onButtonClick(DialogFragment h, View view) {
        movingDetailsActivity.jump(com.zentafen.wetalk.view.activity.VipCenterActivity.class, "is_show_free_desc", "no");
    }

    MovingDetailsVipListener(MovingDetailsActivityWeTalk movingdetailsactivitywetalk) {
        this.movingDetailsActivity = movingdetailsactivitywetalk;
    }
}
