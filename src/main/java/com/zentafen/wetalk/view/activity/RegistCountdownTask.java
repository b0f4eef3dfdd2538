/*
 * Timer step for the code countdown: it decrements countdown, then below 1 cancels countdownTimer
 * and sends 145, otherwise it sends 144. Starting from 2, the next run sends 144 with 1 and the
 * one after sends 145.
 */
package com.zentafen.wetalk.view.activity;

import java.util.TimerTask;

class RegistCountdownTask extends TimerTask
{
    final RegistActivity activity;

    RegistCountdownTask(RegistActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        RegistActivity registActivity = this.activity;
        registActivity.countdown -= 1;
        if(this.activity.countdown < 1) {
            this.activity.countdownTimer.cancel();
            this.activity.handler.sendEmptyMessage(145);
        } else {
            this.activity.handler.sendEmptyMessage(144);
        }

    }
}
