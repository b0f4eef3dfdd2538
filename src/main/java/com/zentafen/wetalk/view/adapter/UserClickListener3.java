/*
 * Forwards a whole-row tap to the UserAdapter's itemClickListener with the bound User and
 * position. The field is read at click time, and a null listener drops the tap.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.User;

class UserClickListener3 implements View.OnClickListener {
    final UserAdapter owner;
    final User user;
    final int position;

    UserClickListener3(UserAdapter userAdapter, User user2, int i) {
        this.owner = userAdapter;
        this.user = user2;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.itemClickListener != null) {
            this.owner.itemClickListener.onItemClick(this.user, this.position);
        }
    }
}
