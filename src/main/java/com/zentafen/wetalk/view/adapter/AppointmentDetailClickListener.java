/*
 * Handles a tap on an appointment row: it writes the appointment id, the sponsor's user id and the
 * page tag "MeetList" to Preferences, then starts DetailDataActivitiy from the adapter's context
 * with an intent that carries no extras.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.bean.AppointmentMessage;
import com.zentafen.wetalk.view.activity.DetailDataActivitiy;

import common.util.Preferences;

class AppointmentDetailClickListener implements View.OnClickListener {
    final PushListDateAdapter adapter;
    final AppointmentMessage message;

    AppointmentDetailClickListener(PushListDateAdapter pushListDateAdapter, AppointmentMessage message2) {
        this.adapter = pushListDateAdapter;
        this.message = message2;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setFlags(67108864);
        intent.setClass(this.adapter.context, DetailDataActivitiy.class);
        // Both ids are unboxed with longValue, so a null id or a null sponsor throws before
        // anything is stored or started.
        Preferences.put("appointmentID", this.message.getDateID().longValue());
        Preferences.put("issueID", this.message.getSponsor().getUserId().longValue());
        Preferences.put("pageTag", "MeetList");
        this.adapter.context.startActivity(intent);
    }
}
