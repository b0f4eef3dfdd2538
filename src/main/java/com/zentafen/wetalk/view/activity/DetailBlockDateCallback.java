/*
 * Confirm handler that shows a progress dialog and sends a date request for the current
 * appointment's date id, with the response routed back to the activity under code 119.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.ConfirmDialog;

class DetailBlockDateCallback implements ConfirmDialog.ActionListener {
    final DetailDataActivitiy activity;

    DetailBlockDateCallback(DetailDataActivitiy activity1) {
        activity = activity1;
    }

    @Override
    public void onConfirm() {
        activity.showMyProgressDialog(null);
        // The builder turns the date id into its string form, which is what the request call is
        // given.
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(activity.appointment.getDateID());
        RequestFactory.submitDateRequest(null, stringbuilder.toString(), 0).execute(activity.getThis(), 119);
    }
}
