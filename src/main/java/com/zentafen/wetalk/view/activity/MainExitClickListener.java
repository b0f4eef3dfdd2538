package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;

/**
 * Update-dialog button handler. A mandatory update exits the whole app before dismissing the
 * dialog; an optional one only dismisses it.
 */
class MainExitClickListener implements View.OnClickListener {
    final MainActivityWetalk activity;

    MainExitClickListener(MainActivityWetalk activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (this.activity.updateInfo.getIsMust()) {
            BaseApplication.exitApp(this.activity.getThis());
            this.activity.updateDialog.dismiss();
        } else {
            this.activity.updateDialog.dismiss();
        }
    }
}
