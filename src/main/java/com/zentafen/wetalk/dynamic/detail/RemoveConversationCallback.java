/*
 * Result handler for a request of at most two latest private messages. When the list is null or
 * holds fewer than two messages, it removes the private conversation with that user; with two, the
 * conversation is kept. Errors are ignored, so the conversation stays.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.bean.User;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

class RemoveConversationCallback extends RongIMClient.ResultCallback<List<Message>> {
    final User user;
    final ChatDetailHandler outerHandler;
    RemoveConversationCallback(ChatDetailHandler outerHandler, User user) {
        this.outerHandler = outerHandler;
        this.user = user;
    }
    @Override
    public void onSuccess(List<Message> messageList) {
        if (messageList != null && messageList.size() > 1) {
            return;
        }
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), null);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
