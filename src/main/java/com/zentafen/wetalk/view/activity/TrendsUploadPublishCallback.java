/*
 * On confirm, opens PublishTrendsActivity from the upload state screen. It passes
 * "DynamicUploadState" under the PublishDynamic key, together with the position given at
 * construction.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;

import com.zentafen.wetalk.dialog.ConfirmDialog;

class TrendsUploadPublishCallback implements ConfirmDialog.ActionListener {
    final TrendsUploadStateActivity activity;
    /**
     * Index fixed when the callback is built; it is sent as the mposition extra.
     */
    final int position;

    TrendsUploadPublishCallback(TrendsUploadStateActivity trendsuploadstateactivity, int i) {
        activity = trendsuploadstateactivity;
        position = i;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, PublishTrendsActivity.class);
        intent.putExtra("PublishDynamic", "DynamicUploadState");
        intent.putExtra("mposition", position);
        activity.startActivity(intent);
    }
}
