/*
 * Handles a long press on a user row by posting that row's User to the owning UserListAdapter2's
 * handler with message code 1111.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.User;

/**
 * adapter点击事件
 */
class UserLongClickListener implements View.OnLongClickListener {

    final UserListAdapter2 owner;
    final User user;

    UserLongClickListener(UserListAdapter2 owner, User user) {
        this.owner = owner;
        this.user = user;
    }


    @Override
    public boolean onLongClick(View view) {
        // 列表中长按用户
        owner.handler.obtainMessage(1111, user).sendToTarget();
        // Returning true marks the long press as consumed, so no ordinary click is delivered for
        // the same touch.
        return true;
    }
}
