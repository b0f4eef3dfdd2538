/*
 * Turns a tap on a user row's action icon into one of four named actions for the UserAdapter's
 * itemActionListener. The action is picked with the same checks UserAdapter uses to pick the icon.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.rtm.RtmUtil;

class UserActionClickListener implements View.OnClickListener {
    final UserAdapter owner;
    final User user;
    final int position;

    UserActionClickListener(UserAdapter userAdapter, User user2, int i) {
        this.owner = userAdapter;
        this.user = user2;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the tap is dropped.
        if (this.owner.itemActionListener != null) {
            // Talk enabled with VIP gives vipCall, and talk off with VIP gives privateChat. For
            // non-VIP users, hello status 1 with contact status 0 gives sayHelloUnSelect, and
            // anything else gives sayHelloSelect. Both flags are read at click time, so they may
            // differ from when the icon was drawn.
            if (!RtmUtil.isTalkEnabled() || !BaseApplication.isVip()) {
                if (!RtmUtil.isTalkEnabled() && BaseApplication.isVip()) {
                    this.owner.itemActionListener.onItemAction(this.user, this.position, "privateChat");
                } else if (this.user.getHello_status() != 1 || this.user.getContact_status() != 0) {
                    this.owner.itemActionListener.onItemAction(this.user, this.position, "sayHelloSelect");
                } else {
                    this.owner.itemActionListener.onItemAction(this.user, this.position, "sayHelloUnSelect");
                }
            } else {
                this.owner.itemActionListener.onItemAction(this.user, this.position, "vipCall");
            }
        }
    }
}
