/*
 * Stand-in for RongCloud Push's RongPushClient: only its conversation-type enum, which a push
 * notification of the in-process IM replacement carries (NONE for a server push that is not a chat).
 */
package io.rong.push;

public class RongPushClient {

    public enum ConversationType {
        /**
         * Only NONE and PRIVATE are defined in this stub, unlike RongCloud Push, whose
         * ConversationType also has GROUP, CHATROOM and other types.
         */
        NONE, PRIVATE
    }
}
