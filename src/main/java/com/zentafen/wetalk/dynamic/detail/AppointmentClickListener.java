/*
 * Opens the appointment detail screen for the fragment's dynamic. The dynamic's tag id is handed
 * over through Preferences, not through the intent.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.view.activity.DetailDataActivitiy;

import common.util.Preferences;

class AppointmentClickListener implements View.OnClickListener {
    final DynamicDetailFragment host;

    AppointmentClickListener(DynamicDetailFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        // The "appointmentID" key is written before startActivity, and the intent carries no
        // extras.
        Preferences.putLong("appointmentID", Long.valueOf(host.dynamic.getTag_id())
                .longValue());
        Intent intent = new Intent();
        intent.setClass(host.activity, DetailDataActivitiy.class);
        host.activity.startActivity(intent);
    }
}
