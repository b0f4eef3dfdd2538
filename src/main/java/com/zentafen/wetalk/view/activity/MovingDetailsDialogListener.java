/*
 * Dialog button listener for the user details screen. Its onButtonClick has an empty body, so a
 * click runs no code of its own.
 */
package com.zentafen.wetalk.view.activity;

import android.support.v4.app.DialogFragment;
import android.view.View;

class MovingDetailsDialogListener implements MessageDialogFragment.OnDialogButtonClickListener {
    final MovingDetailsActivityWeTalk movingDetailsActivity;

    @Override
    public void onButtonClick(DialogFragment h, View view) {
    }

    MovingDetailsDialogListener(MovingDetailsActivityWeTalk movingdetailsactivitywetalk) {
        this.movingDetailsActivity = movingdetailsactivitywetalk;
    }
}
