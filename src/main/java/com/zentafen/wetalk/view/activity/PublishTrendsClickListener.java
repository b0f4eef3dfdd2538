/*
 * Click handler that opens the recorder only when activity.checkRecordPermissions(2) returns true;
 * if it returns false, the click does nothing.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class PublishTrendsClickListener implements View.OnClickListener {
    final PublishTrendsActivity activity;

    PublishTrendsClickListener(PublishTrendsActivity value) {
        activity = value;
    }

    @Override
    public void onClick(View v) {
        // 检查录音权限
        if(activity.checkRecordPermissions(2))
            activity.openRecorder();
    }
}
