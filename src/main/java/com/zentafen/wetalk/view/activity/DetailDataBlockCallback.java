/*
 * Confirm handler on the appointment detail screen. With no logged-in user it sends the user off
 * through ActivityNavigator; otherwise it calls setDateType with the appointment's date id and 0,
 * tagging the response with 777 and "blockDate".
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.ConfirmDialog;
import com.zentafen.wetalk.utils.ActivityNavigator;

class DetailDataBlockCallback implements ConfirmDialog.ActionListener {
    final DetailDataActivitiy activity;

    DetailDataBlockCallback(DetailDataActivitiy activity1) {
        activity = activity1;
    }

    @Override
    public void onConfirm() {
        if (BaseApplication.currentUser == null) {
            ActivityNavigator.startActivityOrLoginClear(activity.getThis(), DetailDataActivitiy.class);
            return;
        } else {
            // longValue unboxes the date id, so a null id throws a NullPointerException here.
            RequestFactory.setDateType(activity.appointment.getDateID().longValue(), 0).execute(activity.getThis(), 777, "blockDate");
            return;
        }
    }
}
