/*
 * Handles a click in the update dialog: a mandatory update exits the app through
 * BaseApplication.exitApp and then dismisses the dialog, while an optional one only dismisses it.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;

/**
 * 设置对话框点击监听器
 */
class SettingDialogClickListener implements View.OnClickListener {
    final SettingMainActivity activity;
    
    SettingDialogClickListener(SettingMainActivity settingActivity) {
        this.activity = settingActivity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.updateInfo.getIsMust()) {
            // 强制更新，关闭应用
            BaseApplication.exitApp(activity.getThis());
            activity.updateDialog.dismiss();
        } else {
            activity.updateDialog.dismiss();
        }
    }
}
