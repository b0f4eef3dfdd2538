/*
 * Dispatches clicks on the settings screen by view id: back finishes, rows open the blacklist,
 * feedback page, report dialog or a web page, exit logs out, and check update starts a request
 * with code 113. An id not listed does nothing.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.ReportDialog;
import com.zentafen.wetalk.utils.LogoutHelper;

/**
 * 设置页面点击监听器
 */
class SettingClickListener implements View.OnClickListener {
    final SettingMainActivity activity;
    
    SettingClickListener(SettingMainActivity settingActivity) {
        this.activity = settingActivity;
    }
    
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        
        if (viewId == R.id.setting_back) {
            activity.finish();
        } else if (viewId == R.id.rl_blacklist_setting) {
            activity.jumpClearTop(UserBlackListActivity.class);
        } else if (viewId == R.id.rl_clear_cashe) {
            // The done message is shown first, then BackgroundTaskThread starts with this listener
            // passed to it.
            activity.showDialog(activity.getString(R.string.text_system_report_cleared));
            BackgroundTaskThread taskThread = new BackgroundTaskThread(this);
            taskThread.start();
        } else if (viewId == R.id.rl_check_update) {
            activity.showMyProgressDialog("updateVersions");
            // The request and the progress dialog shown just before both use the tag
            // updateVersions, and the reply comes back under code 113.
            RequestFactory.checkUpdate("android").execute(
                    activity.getThis(), 113, "updateVersions");
        } else if (viewId == R.id.setting_onclick_report) {
            ReportDialog reportDialog = new ReportDialog(activity);
            reportDialog.show();
        } else if (viewId == R.id.setting_layout_feedback) {
            activity.jump(FeedBackActivity.class);
        } else if (viewId == R.id.rl_exit) {
            // Exit logs out directly, with no confirmation step in this listener.
            LogoutHelper.logout(activity);
        } else if (viewId == R.id.rl_user_policy) {
            // Both policy pages load from ApiConfig.baseUrl plus a fixed path, with their titles
            // taken from string resources.
            WebActivity.start(activity, activity.getString(R.string.settings_others_terms), ApiConfig.baseUrl + "/app/terms.html");
        } else if (viewId == R.id.rl_privacy_policy) {
            WebActivity.start(activity, activity.getString(R.string.privacy_policy), ApiConfig.baseUrl + "/app/privacy.html");
        }
    }
}
