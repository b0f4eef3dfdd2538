/*
 * Removes the private RongIM conversation with the user shown on the details screen, reaching that
 * screen through the hello callback and its wrapper.
 */
package com.zentafen.wetalk.view.activity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class RemoveConversationRunnable2 implements Runnable {
    final HelloResultCallback helloCallback;

    @Override
    public void run() {
        // The target id is the user id converted to a string, and null is passed as the result
        // callback.
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, (new StringBuilder()).append(helloCallback.wrapper.activity.user.getUserId()).append("").toString(), null);
    }

    RemoveConversationRunnable2(HelloResultCallback helloresultcallback) {
        this.helloCallback = helloresultcallback;
    }
}
