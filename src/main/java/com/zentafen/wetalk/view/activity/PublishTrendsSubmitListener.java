/*
 * Submit-button click handler: the recorder opens only when activity.checkRecordPermissions(2)
 * returns true; otherwise the click has no effect.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class PublishTrendsSubmitListener implements View.OnClickListener {
    final PublishTrendsActivity activity;

    PublishTrendsSubmitListener(PublishTrendsActivity value) {
        activity = value;
    }

    @Override
    public void onClick(View v) {
        // 检查录音权限
        if(activity.checkRecordPermissions(2))
            activity.openRecorder();
    }
}
