/*
 * Opens a profile for the dynamic's author. When the author is the signed-in user, it opens the
 * own-profile screen. Otherwise it opens the other-user details screen for a result with request
 * code 200 and passes the id both in Preferences and as the user_id extra. Nothing happens without
 * a signed-in user.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.MovingDetailsActivityWeTalk;

import common.util.Preferences;

class UserAvatarClickListener implements View.OnClickListener {
    final DynamicDetailFragment host;

    UserAvatarClickListener(DynamicDetailFragment fragment) {
        host = fragment;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (BaseApplication.currentUser != null) {
            // Both ids are converted to strings from their boxed values, so equal numbers match,
            // and a null id becomes the text null.
            if (("" + host.dynamic.getUser().getUserId()).equals("" + BaseApplication.currentUser.getUserId())) {
                intent.setClass(host.activity, MineHomeInfoActivity.class);
                host.activity.startActivity(intent);
            } else {
                Preferences.putLong("othersHome_userId", host.dynamic.getUser().getUserId().longValue());
                intent.putExtra("user_id", host.dynamic.getUser().getUserId());
                intent.setClass(host.activity, MovingDetailsActivityWeTalk.class);
                host.activity.startActivityForResult(intent, 200);
            }
        }
    }
}
