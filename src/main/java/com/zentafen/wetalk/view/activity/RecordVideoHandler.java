/*
 * Counter handler: each message adds one to elapsedSeconds and clamps it at 10, stopping the timer
 * once the clamp is reached. It then shows the count in counterText.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RecordVideoHandler extends Handler {
	
	final RecordVideoActivity activity;
	
	RecordVideoHandler(RecordVideoActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.elapsedSeconds ++;
		
    	// From 9, the next message shows 10, cancels and clears timerTask and cancels timer; any
    	// later message still shows 10.
    	if (activity.elapsedSeconds >= 10) {
    		activity.elapsedSeconds = 10;
    		if (activity.timerTask != null) {
    			activity.timerTask.cancel();
    			activity.timerTask = null;
    		}
    		if (activity.timer != null) {
    			activity.timer.cancel();
    		}
    	}
    	
    	activity.counterText.setText("" + activity.elapsedSeconds);
    }

}
