/*
 * Click handler for one row of UserListAdapter. It records the tapped user's id in Preferences,
 * then routes by login state. With no current user it asks ActivityNavigator for
 * MainActivityWetalk. When the tapped user is the current user it opens MineHomeInfoActivity;
 * otherwise it also stores the id as a long and opens OldOthersHomeActivity.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.OldOthersHomeActivity;

import common.util.Preferences;

class UserClickListener implements View.OnClickListener {

    final UserListAdapter adapter;
    final int position;

    UserClickListener(UserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The intent carries no extras; the tapped id is passed on only through Preferences.
        Intent intent = new Intent();
        // Written before the login check, so it is stored on every tap, as the id's decimal
        // string.
        Preferences.putString("personaldetail_tu_id",adapter.getItemAt(position).getUserId()+"");
        if (BaseApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(adapter.context, MainActivityWetalk.class);
        } else {
            // Compared by longValue so equal ids held in different Long objects still match.
            if (adapter.getItemAt(position).getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue()) {
                intent.setClass(adapter.context, MineHomeInfoActivity.class);
                adapter.context.startActivity(intent);
            } else {
                Preferences.putLong("othersHome_userId", adapter.getItemAt(position).getUserId().longValue());
                intent.setClass(adapter.context, OldOthersHomeActivity.class);
                adapter.context.startActivity(intent);
            }
        }
    }
}
