/*
 * Opens the screen of the profiled user's own dynamics. Before starting the activity, it stores
 * that user's id under "DynamicMyself_userid" in Preferences.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

import com.zentafen.wetalk.view.activity.TrendsMyselfActivity;

import common.util.Preferences;

class MyDynamicClickListener implements View.OnClickListener {
    final PersonalDynamicsFragment host;
    MyDynamicClickListener(PersonalDynamicsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        Preferences.putLong("DynamicMyself_userid",host.personalHome.getUser().getUserId().longValue());
        host.startActivityOf(TrendsMyselfActivity.class);
    }
}
