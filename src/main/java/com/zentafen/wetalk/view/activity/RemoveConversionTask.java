/*
 * Removes the private conversation with the user held by the activity reached through outer.owner.
 * The conversation is keyed by that user's id as a string, and no callback is passed.
 */
package com.zentafen.wetalk.view.activity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class RemoveConversionTask implements Runnable {

    final HistoryCheckCallback outer;

    RemoveConversionTask(HistoryCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + outer.owner.activity.user.getUserId().longValue(), null);
    }
}
