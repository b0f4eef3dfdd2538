/*
 * Sends message code 227 with the User in obj to the page adapter's Handler; UserPageAdapter
 * attaches this listener to followBtn.
 */
package com.zentafen.wetalk.view.adapter;

import android.os.Message;
import android.view.View;

import com.zentafen.wetalk.bean.User;

class UserActionCClickListener implements View.OnClickListener {
    final UserPageAdapter adapter;
    final User user;

    UserActionCClickListener(UserPageAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Message msg = adapter.handler.obtainMessage(227);
        msg.obj = user;
        adapter.handler.sendMessage(msg);
    }
}
