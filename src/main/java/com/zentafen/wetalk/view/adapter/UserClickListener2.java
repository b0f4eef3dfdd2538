/*
 * Handles a click on a user row by posting that row's User to the owning UserListAdapter2's
 * handler with message code 110.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.User;

/**
 * adapter点击事件
 */
class UserClickListener2 implements View.OnClickListener {

    final UserListAdapter2 owner;
    final User user;

    /**
     * The user is fixed when the listener is built, so each rebind needs a new listener.
     */
    UserClickListener2(UserListAdapter2 owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // 进入用户详情
        owner.handler.obtainMessage(110, user).sendToTarget();
    }
}
