/*
 * On click, logs the user out through LogoutHelper and then dismisses the settings activity's
 * updateDialog.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.utils.LogoutHelper;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingMainActivity activity;
    
    ClearCacheClickListener(SettingMainActivity settingActivity) {
        this.activity = settingActivity;
    }
    
    @Override
    public void onClick(View v) {
        LogoutHelper.logout(activity);
        activity.updateDialog.dismiss();
    }
}
