/*
 * Handles follow actions posted as messages. Each of codes 226, 227 and 228 stores the User from
 * message.obj as the activity's current user, shows a progress dialog and sends a request with its
 * own request code and tag. Any other code is ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;

class MyFollowsAndFansHandler extends Handler {
    final MyFollowsAndFansActivity activity;


    MyFollowsAndFansHandler(MyFollowsAndFansActivity activity, Looper looper) {
        super(looper);

        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 226:
                this.activity.currentUser = ((User) message.obj);

                User me = BaseApplication.currentUser;
                // Lowers the signed-in user's follows count at once, before the request is sent,
                // and never below zero: 3 becomes 2 and 0 stays 0. getFollowsNo() must be
                // non-null.
                me.setFollowsNo(me.getFollowsNo().intValue() > 0 ? Integer.valueOf(BaseApplication.currentUser.getFollowsNo().intValue() - 1) : Integer.valueOf(0));
                this.activity.showMyProgressDialog("cancelfollow");
                RequestFactory.getPersonSummary(this.activity.currentUser.getUserId().longValue()).execute(this.activity.getThis(), 122, "cancelfollow");
                return;
            case 227:
                this.activity.currentUser = ((User) message.obj);
                this.activity.showMyProgressDialog("follow");
                RequestFactory.getPersonVideos(this.activity.currentUser.getUserId().longValue()).execute(this.activity.getThis(), 123, "follow");
                return;
            case 228:
                this.activity.currentUser = ((User) message.obj);
                this.activity.showMyProgressDialog("follow");
                // Request code 124 carries tag "friend", while the progress dialog was shown with
                // tag "follow".
                RequestFactory.getPersonSummary(this.activity.currentUser.getUserId().longValue()).execute(this.activity.getThis(), 124, "friend");
        }
    }
}
