/*
 * Copies the reply target's name and id onto the activity, then starts a reply to that user.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.BaseApplication;

class DetailDataLoadRunnable implements Runnable {
    final DetailDataActivitiy activity;


    DetailDataLoadRunnable(DetailDataActivitiy activity) {

        this.activity = activity;
    }

    public void run() {
        this.activity.replyUserName = this.activity.replyUser.getName();
        this.activity.replyUserId = this.activity.replyUser.getUserId();
        
        // Replying is skipped when the target id matches BaseApplication.getUserId(), but the
        // copied name and id are kept.
        if (this.activity.replyUserId != BaseApplication.getUserId()) {
            this.activity.replyToUser(this.activity.replyUser);
        }
    }
}
