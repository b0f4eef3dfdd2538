/*
 * Decides from a conversation's latest messages whether there is earlier history, and reports the
 * result through access$7200 on the activity held by the SayHelloSendCallback.
 */
package com.zentafen.wetalk.view.activity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

class LatestMessagesCallback extends RongIMClient.ResultCallback<List<Message>> {
    final SayHelloSendCallback owner;

    LatestMessagesCallback(SayHelloSendCallback sayhellosendcallback)
    {
        owner = sayhellosendcallback;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode)
    {
        OldOthersHomeActivity.access$7200(owner.activity, true);
    }

    @Override
    public void onSuccess(List<Message> list)
    {
        boolean flag;
        // A null list, or a list with at most one message, means no history: the conversation
        // removal task is posted to the UI thread and false is reported. Two or more messages
        // report true, and so does onError.
        if(list == null || list.size() <= 1)
        {
            owner.activity.runOnUiThread(new ConversationRemoveTask(this));
            flag = false;
        } else
        {
            flag = true;
        }
        OldOthersHomeActivity.access$7200(owner.activity, flag);
    }
}
