package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.utils.LogoutHelper;

/**
 * Update-dialog button that logs the user out through LogoutHelper and then dismisses the update
 * dialog.
 */
class MainLogoutClickListener implements View.OnClickListener {
    final MainActivityWetalk activity;

    MainLogoutClickListener(MainActivityWetalk activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        LogoutHelper.logout(this.activity);
        this.activity.updateDialog.dismiss();
    }
}
