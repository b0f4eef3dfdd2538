/*
 * Runnable that, when run, makes the given ChatCallActivity leave its Agora channel through
 * leaveAgoraChannel.
 */
package com.zentafen.wetalk.view.activity;

class ChatCallRunnable implements Runnable {
	
	final ChatCallActivity chatCallActivity;
	
	ChatCallRunnable(ChatCallActivity chatCallActivity){
		this.chatCallActivity = chatCallActivity;
	}
	
	@Override
	public void run() {
		this.chatCallActivity.leaveAgoraChannel();
	}
}
