/*
 * Sends message code 226 with the User in obj to the page adapter's Handler; UserPageAdapter
 * attaches this listener to addFollowBtn.
 */
package com.zentafen.wetalk.view.adapter;

import android.os.Message;
import android.view.View;

import com.zentafen.wetalk.bean.User;

class UserActionBClickListener implements View.OnClickListener {
    final UserPageAdapter adapter;
    final User user;

    UserActionBClickListener(UserPageAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Message msg = adapter.handler.obtainMessage(226);
        msg.obj = user;
        adapter.handler.sendMessage(msg);
    }
}
