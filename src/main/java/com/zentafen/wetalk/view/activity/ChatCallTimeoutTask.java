/*
 * Runnable that does nothing if the call activity is already finishing; otherwise it disables the
 * call button, ends the call and closes the activity.
 */
package com.zentafen.wetalk.view.activity;

class ChatCallTimeoutTask implements Runnable {

	final ChatCallActivity activity;

	ChatCallTimeoutTask(ChatCallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.callButton.setEnabled(false);
		activity.endCallAndFinish();
	}
}
