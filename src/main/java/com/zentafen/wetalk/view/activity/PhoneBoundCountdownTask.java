/*
 * Counts down retryCount on each timer run. It posts 144 while the count stays positive, and posts
 * 145 after cancelling the timer once the count reaches zero.
 */
package com.zentafen.wetalk.view.activity;

import java.util.TimerTask;

class PhoneBoundCountdownTask extends TimerTask {
    final PhoneBoundActivity activity;


    PhoneBoundCountdownTask(PhoneBoundActivity activity) {

        this.activity = activity;
    }

    public void run() {
        // From 61, runs 1 to 60 post 144 and run 61 posts 145.
        this.activity.retryCount -= 1;
        if (this.activity.retryCount < 1) {
            this.activity.countdownTimer.cancel();
            this.activity.handler.sendEmptyMessage(145);
        } else {
            this.activity.handler.sendEmptyMessage(144);
        }
    }
}
