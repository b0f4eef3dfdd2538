/*
 * A TimerTask that, on each run, sends an empty message to the call activity's handler: code 444
 * without video and 555 with video.
 */
package com.zentafen.wetalk.view.activity;

import java.util.TimerTask;

class ChatCallTimerTask extends TimerTask {

	final ChatCallActivity activity;
	final boolean hasVideo;

	ChatCallTimerTask(ChatCallActivity chatCallActivity, boolean hasVideo) {
		activity = chatCallActivity;
		this.hasVideo = hasVideo;
	}

	@Override
	public void run() {
		if (!hasVideo) {
			activity.handler.sendEmptyMessage(444);
		} else {
			activity.handler.sendEmptyMessage(555);
		}
	}
	
}
