/*
 * Timer tick for SplashActivity that counts defaultIndex down. Once the count drops below zero or
 * locationSuccess is set, it cancels the timer, sets pendingFlag and sends message 333 to
 * delayHandler, which moves the work off the timer thread.
 */
package com.zentafen.wetalk.view.activity;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
    final SplashActivity activity;

    SplashTimerTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        SplashActivity splashActivity = this.activity;
        // For example, starting from 2, the third tick reaches -1 and ends the wait.
        splashActivity.defaultIndex--;
        if (this.activity.defaultIndex < 0 || this.activity.locationSuccess) {
            this.activity.timer.cancel();
            this.activity.pendingFlag = true;
            this.activity.delayHandler.sendEmptyMessage(333);
        }
    }
}
