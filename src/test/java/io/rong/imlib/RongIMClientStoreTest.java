/*
 * Checks the store rules of the RongIM classes in this build. It initialises and connects, then
 * watches private-chat unread counts. It delivers three messages from two senders at times 1000,
 * 2000 and 3000 and reads the conversation list. Callbacks are posted to the main looper, so it is
 * idled before each set of checks.
 */
package io.rong.imlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM stand-in's store rules the chat jobs rest on: received messages count as unread until their
 * conversation is cleared, and the conversation list is ordered by latest message, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RongIMClientStoreTest {

    @Test
    public void unreadCountsAndConversationOrderFollowReceivedMessages() {
        // -1 marks that the observer has not been called yet.
        final int[] unread = {-1};
        final List<Conversation> conversations = new ArrayList<Conversation>();
        RongIM.init(RuntimeEnvironment.getApplication());
        // The test expects this token to make "100" the current user id.
        RongIM.connect("100:issued-at-login", null);
        RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int count) {
                unread[0] = count;
            }
        }, Conversation.ConversationType.PRIVATE);

        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "200", "200", TextMessage.obtain("hi"), 1000);
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "300", "300", TextMessage.obtain("hello"), 2000);
        // Sender "200" sent at 1000 and 3000, and "300" at 2000. So "200" has the newest message
        // and lists first, and the unread total is 2 + 1 = 3.
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "200", "200", TextMessage.obtain("again"), 3000);
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                conversations.addAll(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Idling runs the posted observer and list callbacks before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("100", RongIM.getInstance().getCurrentUserId());
        assertEquals(3, unread[0]);
        assertEquals("200", conversations.get(0).getTargetId());
        assertEquals(2, conversations.get(0).getUnreadMessageCount());
        assertEquals("300", conversations.get(1).getTargetId());

        // Clearing "200" removes its 2 unread, leaving 1 from "300".
        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, "200", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, unread[0]);
    }
}
