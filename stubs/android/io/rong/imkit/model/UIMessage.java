/*
 * Stand-in for RongCloud IMKit's UIMessage: a message as one row of the in-process IM replacement's
 * message list. Its sent status and text builder belong to the row (templates may change them for
 * display without touching the stored message), and live as long as the row.
 */
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class UIMessage {
    private final Message message;
    private Message.SentStatus sentStatus;
    private SpannableStringBuilder textMessageContent;

    private UIMessage(Message message) {
        this.message = message;
        this.sentStatus = message.getSentStatus();
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message getMessage() {
        return message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public Conversation.ConversationType getConversationType() {
        return message.getConversationType();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    /**
     * The row's text, made once from a TextMessage body (empty for other bodies).
     */
    public SpannableStringBuilder getTextMessageContent() {
        if (textMessageContent == null) {
            MessageContent content = message.getContent();
            String text = content instanceof TextMessage ? ((TextMessage) content).getContent() : "";
            textMessageContent = new SpannableStringBuilder(AndroidEmoji.ensure(text));
        }
        return textMessageContent;
    }
}
