/*
 * Runs RongIM's removeConversation for the private chat with the activity's other user, reached
 * through the owning callback chain. The target ID is that user's numeric ID written as a decimal
 * string, and null is passed as the callback.
 */
package com.zentafen.wetalk.view.activity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class ConversationRemoveTask implements Runnable {

	final LatestMessagesCallback owner;

	ConversationRemoveTask(LatestMessagesCallback latestmessagescallback) {
		owner = latestmessagescallback;
	}

	@Override
	public void run() {
		RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, (new StringBuilder())
						.append("")
						.append(owner.owner.activity.otherUser.getUserId().longValue())
						.toString(), null);
	}
	
}
