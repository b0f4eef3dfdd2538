/*
 * Callback for a message query that removes the private conversation with the given user when the
 * query returns null or at most one message. Errors are ignored.
 */
package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.bean.User;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

class ConversationCleanupCallback extends RongIMClient.ResultCallback<List<Message>> {
    final DynamicDetailHandler host;
    final User user;

    ConversationCleanupCallback(DynamicDetailHandler handler, User user) {
        host = handler;
        this.user = user;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        if (messages == null || messages.size() <= 1) {
            // The conversation target id is the user's id converted to its decimal string.
            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, ""
                    + user.getUserId().longValue(), null);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {

    }
}
