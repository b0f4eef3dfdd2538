/*
 * Marks the tapped user as the adapter's selectedUser, then sends message 111 carrying that user
 * to the adapter's Handler.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.User;

class UserSelectClickListener implements View.OnClickListener {
    final UserListAdapter3 adapter;
    final User user;

    UserSelectClickListener(UserListAdapter3 adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The field is written before the message is sent, so it already holds this user when the
        // Handler runs.
        adapter.selectedUser = user;
        adapter.handler.obtainMessage(111, adapter.selectedUser).sendToTarget();
    }
}
