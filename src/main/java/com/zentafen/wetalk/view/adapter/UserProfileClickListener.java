/*
 * Opens a profile screen for a tapped user row. The signed-in user's own row opens
 * MineHomeInfoActivity, and any other row opens MovingDetailsActivityWeTalk, passing the id both
 * as a preference and as an intent extra. Nothing happens when BaseApplication.currentUser is
 * null.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.MovingDetailsActivityWeTalk;

import common.util.Preferences;

class UserProfileClickListener implements View.OnClickListener {
    final UserPageAdapter adapter;
    final User user;

    UserProfileClickListener(UserPageAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (BaseApplication.currentUser != null) {
            // Comparing the longValue() results compares the ids by value, whereas == on two Long
            // objects would compare references.
            if (user.getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue()) {
                intent.setClass(adapter.context6, MineHomeInfoActivity.class);
                adapter.context6.startActivity(intent);
            } else {
                Preferences.putLong("user_id", user.getUserId().longValue());
                intent.putExtra("user_id", user.getUserId());
                intent.setClass(adapter.context6, MovingDetailsActivityWeTalk.class);
                adapter.context6.startActivity(intent);
            }
        }
    }
}
