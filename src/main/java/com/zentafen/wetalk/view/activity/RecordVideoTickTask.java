/*
 * Timer task that sends message 1 to the activity's uiHandler on each run, so tick handling
 * happens on that handler's thread rather than the timer's.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Message;

import java.util.TimerTask;

class RecordVideoTickTask extends TimerTask
{
    final RecordVideoActivity.ControlClickListener holder;

    RecordVideoTickTask(RecordVideoActivity.ControlClickListener holder)
    {
        this.holder = holder;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        this.holder.activity.uiHandler.sendMessage(message);
    }
}
