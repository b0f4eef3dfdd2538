/*
 * Handles the latest messages, at most two, that SayHelloSendCallback requests for the greeted
 * user's private conversation.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

// Removes the conversation again when it holds no more than the greeting.
class LatestMessagesCallback extends RongIMClient.ResultCallback<List<Message>>
{

    final SayHelloSendCallback owner;

    LatestMessagesCallback(SayHelloSendCallback sayhellosendcallback)
    {
        owner = sayhellosendcallback;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode)
    {
        // A failure is only logged, so the conversation stays.
        Log.e(">>>>>>", (new StringBuilder()).append("onError: ").append(errorcode.toString()).toString());
    }

    @Override
    public void onSuccess(List<Message> list)
    {
        // A null list or a single message, e.g. just the greeting, runs RemoveConversationTask on
        // the UI thread; two messages keep the conversation.
        if (list == null || list.size() <= 1)
        {
            owner.fragment.activity.runOnUiThread(new RemoveConversationTask(this));
        }
    }
}
