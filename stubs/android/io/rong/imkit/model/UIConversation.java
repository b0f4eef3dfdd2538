/*
 * Stand-in for RongCloud IMKit's UIConversation: a conversation as one row of the in-process IM
 * replacement's conversation list: target, latest message (body, sender, sent status, time) and
 * unread count. Templates may change its sent status for display.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderId;
    private final MessageContent messageContent;
    private final long time;
    private final int unreadCount;
    private final boolean top;
    private Message.SentStatus sentStatus;

    private UIConversation(Conversation conversation) {
        conversationType = conversation.getConversationType();
        targetId = conversation.getTargetId();
        senderId = conversation.getSenderUserId();
        messageContent = conversation.getLatestMessage();
        time = conversation.getSentTime();
        unreadCount = conversation.getUnreadMessageCount();
        top = conversation.isTop();
        sentStatus = conversation.getSentStatus();
    }

    public static UIConversation obtain(Conversation conversation) {
        return new UIConversation(conversation);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    /**
     * Sender of the latest message ("" when the conversation has none).
     */
    public String getConversationSenderId() {
        return senderId != null ? senderId : "";
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public long getUIConversationTime() {
        return time;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }

    public boolean isTop() {
        return top;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }
}
