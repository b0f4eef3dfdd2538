/*
 * Stores the tapped item's tag id as the appointment id, with the page tag "dynamic", in
 * Preferences, then opens DetailDataActivitiy with no extras. The item is looked up by the
 * captured position at click time, so it reads whatever the adapter holds at that index then.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.view.activity.DetailDataActivitiy;

import common.util.Preferences;

class DynamicItemClickListener implements View.OnClickListener {
    final DynamicAdapter owner;
    final int position;

    DynamicItemClickListener(DynamicAdapter dynamicAdapter, int i) {
        this.owner = dynamicAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        Preferences.put("appointmentID", Long.valueOf(this.owner.getItemAt(this.position).getTag_id()).longValue());
        Preferences.put("pageTag", "dynamic");
        Intent intent = new Intent();
        intent.setClass(this.owner.context, DetailDataActivitiy.class);
        this.owner.context.startActivity(intent);
    }
}
