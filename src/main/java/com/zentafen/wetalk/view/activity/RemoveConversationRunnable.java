/*
 * Removes the private conversation with the activity's otherUser, reached through
 * HistoryMessageCallback and its host. The target id is the user id as a decimal string, and no
 * result callback is passed.
 */
package com.zentafen.wetalk.view.activity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 删除会话任务
 * 删除与当前用户的私聊会话
 */
class RemoveConversationRunnable implements Runnable {
    final HistoryMessageCallback owner;
    
    RemoveConversationRunnable(HistoryMessageCallback outerClass) {
        this.owner = outerClass;
    }
    
    @Override
    public void run() {
        RongIM.getInstance().removeConversation(
                Conversation.ConversationType.PRIVATE,
                "" + owner.host.activity.otherUser.getUserId().longValue(), null
        );
    }
}
