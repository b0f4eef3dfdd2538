/*
 * Handles a click in the blacklist options dialog. The first item shows a progress dialog and
 * sends a request for the selected user, answered under request code 99 with the tag cancelBlack.
 */
package com.zentafen.wetalk.view.activity;

import android.content.DialogInterface;

import com.zentafen.wetalk.api.RequestFactory;

class CancelBlackDialogListener implements android.content.DialogInterface.OnClickListener {
    final UserBlackListActivity blackListActivity;

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Only item index 0 acts and other indexes do nothing. selectedUser must already be set,
        // as UserBlackListHandler does for message 1111 before it opens this dialog.
        if(i == 0) {
            blackListActivity.showMyProgressDialog("cancelBlack");
            RequestFactory.getFansList(blackListActivity.selectedUser.getUserId().longValue()).a(blackListActivity.getThis(), 99, "cancelBlack");
        }
    }

    CancelBlackDialogListener(UserBlackListActivity userblacklistactivity) {
        this.blackListActivity = userblacklistactivity;
    }
}
