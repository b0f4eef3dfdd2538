package com.zentafen.wetalk.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for the show-state screen. Only an intent whose action is "refreshState" leads to
 * anything: it passes the activity to TrendsShowStateActivity.access$6200. Other actions are
 * ignored.
 */
class TrendsStateRefreshReceiver extends BroadcastReceiver {
    final TrendsShowStateActivity activity;

    TrendsStateRefreshReceiver(TrendsShowStateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("refreshState")) {
            TrendsShowStateActivity.access$6200(this.activity);
        }
    }
}
