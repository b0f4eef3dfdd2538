/*
 * A TimerTask runs on the Timer's thread, so each tick posts a VipAutoScrollTask wrapping this
 * task to the UI thread.
 */
package com.zentafen.wetalk.view.activity;

import java.util.TimerTask;

class VipCenterTimerTask extends TimerTask {
    final VipCenterActivity activity;

    VipCenterTimerTask(VipCenterActivity value) {
        activity = value;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new VipAutoScrollTask(this));
    }
}
