/*
 * Click listener that finishes the blacklist screen, whichever view it is attached to.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class UserBlackListClickListener implements View.OnClickListener {
    final UserBlackListActivity blackListActivity;

    @Override
    public void onClick(View view) {
        blackListActivity.finish();
    }

    UserBlackListClickListener(UserBlackListActivity userblacklistactivity) {
        this.blackListActivity = userblacklistactivity;
    }
}
