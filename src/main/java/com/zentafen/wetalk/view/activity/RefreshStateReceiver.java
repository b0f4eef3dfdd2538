/*
 * Broadcast receiver that reloads the upload-state list whenever it receives the refreshState
 * action.
 */
package com.zentafen.wetalk.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshStateReceiver extends BroadcastReceiver {
    final TrendsUploadStateActivity trendsUploadStateActivity;

    RefreshStateReceiver(TrendsUploadStateActivity trendsuploadstateactivity) {
        this.trendsUploadStateActivity = trendsuploadstateactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored.
        if(intent.getAction().equals("refreshState")) {
            trendsUploadStateActivity.refreshList();
        }
    }
}
