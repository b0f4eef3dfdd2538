/*
 * Removes the private IM conversation with the fragment's selectedUser, reaching the fragment
 * through LatestMessagesCallback and SayHelloSendCallback.
 */
package com.zentafen.wetalk.dynamic.detail;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class RemoveConversationTask
    implements Runnable
{

    final LatestMessagesCallback owner;

    RemoveConversationTask(LatestMessagesCallback greetingcallback)
    {
        owner = greetingcallback;
    }

    @Override
    public void run()
    {
        Conversation.ConversationType conversationtype = Conversation.ConversationType.PRIVATE;
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // selectedUser is read when the task runs, so the id is that of the user selected at that
        // moment.
        sb.append(owner.owner.fragment.selectedUser.getUserId());
        RongIM.getInstance().removeConversation(conversationtype, sb.toString(), null);
    }
}
