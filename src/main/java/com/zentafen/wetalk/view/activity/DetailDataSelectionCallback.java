/*
 * Forwards a wheel picker choice, meaning the picked text and its index, to
 * DetailDataActivitiy.callPublishAgain together with the current appointment's date id.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.dialog.WheelPickerDialog;

class DetailDataSelectionCallback implements WheelPickerDialog.OnPickListener {
    final DetailDataActivitiy activity;

    DetailDataSelectionCallback(DetailDataActivitiy activity1) {
        activity = activity1;
    }

    @Override
    public void onPicked(String s, int i) {
        DetailDataActivitiy.callPublishAgain(activity, s, i, activity.appointment.getDateID());
    }
}
