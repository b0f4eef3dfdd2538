/*
 * Result callback for a history-message query tied to a ChatSendCallback. When the result is null
 * or holds at most one message, it posts RemoveConversationRunnable to the host activity's UI
 * thread; errors are ignored.
 */
package com.zentafen.wetalk.view.activity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

class HistoryMessageCallback extends RongIMClient.ResultCallback<List<Message>>
{
    final ChatSendCallback host;

    HistoryMessageCallback(ChatSendCallback host)
    {
        this.host = host;
    }

    @Override
    public void onSuccess(List<Message> result)
    {

        if (result == null || result.size() <= 1) {

            host.activity.runOnUiThread(new RemoveConversationRunnable(this));
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode arg0)
    {

    }

}
