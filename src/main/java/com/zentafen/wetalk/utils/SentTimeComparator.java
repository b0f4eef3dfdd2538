/*
 * Orders messages by ascending sent time for ConversationTrimCallback's sort. Equal times compare
 * as 0, and since Collections.sort is stable they keep their original order.
 */
package com.zentafen.wetalk.utils;

import io.rong.imlib.model.Message;

import java.util.Comparator;

class SentTimeComparator implements Comparator<Message> {
    final ConversationTrimCallback owner;
    SentTimeComparator(ConversationTrimCallback conversationTrimCallback) {
        owner = conversationTrimCallback;
    }

    @Override
    public int compare(Message m1, Message m2) {
        // Explicit comparisons avoid casting a long difference to int, which could overflow and
        // flip the sign.
        if (m1.getSentTime() < m2.getSentTime()) {
            return -1;
        } else if (m1.getSentTime() > m2.getSentTime()) {
            return 1;
        } else {
            return 0;
        }
    }
}
