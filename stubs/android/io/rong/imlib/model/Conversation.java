/*
 * Stand-in for RongCloud IMLib's Conversation: one entry of the in-process IM replacement's
 * conversation list (type + target id), with its unread count, pin flag and latest message, as
 * RongIMClient's local store reports it.
 */
package io.rong.imlib.model;

public class Conversation {

    /**
     * getName() is the lower-case name used in the kit's rong:// URIs and templates ("private").
     */
    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE;

        public String getName() {
            return name().toLowerCase();
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private int unreadMessageCount;
    private boolean top;
    private MessageContent latestMessage;
    private int latestMessageId;
    private String senderUserId;
    private Message.SentStatus sentStatus;
    private long sentTime;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    /**
     * Takes the latest-message fields from {@code message}, or clears them when it is null.
     */
    public void setLatest(Message message) {
        latestMessage = message != null ? message.getContent() : null;
        latestMessageId = message != null ? message.getMessageId() : 0;
        senderUserId = message != null ? message.getSenderUserId() : null;
        sentStatus = message != null ? message.getSentStatus() : null;
        sentTime = message != null ? message.getSentTime() : 0;
    }
}
