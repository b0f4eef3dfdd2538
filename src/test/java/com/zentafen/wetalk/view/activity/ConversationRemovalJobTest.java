/*
 * Checks what saying hello from a profile does to the conversation list. A conversation whose
 * history holds only the greeting leaves the list but keeps the greeting in its history. A
 * conversation that already had an incoming message stays on the list. sayHello drives the profile
 * screen, and conversations() reads the list from the IM client.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.deliver;
import static com.zentafen.wetalk.JobTestSupport.history;
import static com.zentafen.wetalk.JobTestSupport.register;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signUp;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentafen.wetalk.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Saying hello from a profile looks at the conversation's history: a conversation that holds only
 * the greeting is taken off the list (the greeting stays in the history); one with earlier messages
 * stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationRemovalJobTest {

    @Test
    public void aConversationHoldingOnlyTheGreetingLeavesTheList() {
        long quiet = register("Una", 1, "1996-05-05").getUserId();
        long talkative = register("Ria", 1, "1996-05-05").getUserId();
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, signUp("Leo", 0)).setup().get();
        settle();
        // Ria sends a message before the greetings, so Ria's history already holds something
        // besides the greeting.
        deliver(talkative, TextMessage.obtain("Hi there"), System.currentTimeMillis());

        sayHello(main, quiet);
        sayHello(main, talkative);

        // Only Ria's conversation is still on the list.
        assertEquals(List.of(String.valueOf(talkative)), conversations());
        // Una's history holds just the greeting, and Ria's holds the earlier message plus the
        // greeting.
        assertEquals(1, history(quiet).size());
        assertEquals(2, history(talkative).size());
    }

    private static void sayHello(MainActivityWetalk main, long person) {
        MovingDetailsActivityWeTalk profile = Robolectric.buildActivity(MovingDetailsActivityWeTalk.class,
                new Intent(main, MovingDetailsActivityWeTalk.class).putExtra("user_id", person)).setup().get();
        waitFor("the profile", () -> profile.user != null);
        profile.findViewById(R.id.tv_say_hello).performClick();
        // The hello button becomes unclickable once the greeting has been sent, and the test waits
        // for that.
        waitFor("the greeting sent", () -> !profile.sayHelloButton.isClickable());
        settle();
    }

    /** The ids of the conversations on the IM's list, in its order. */
    private static List<String> conversations() {
        List<String> ids = new ArrayList<>();
        // The callback fills ids. settle() below lets the callback run before the list is
        // returned, and if onError is called the list comes back empty.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                for (Conversation conversation : list) {
                    ids.add(conversation.getTargetId());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        settle();
        return ids;
    }
}
