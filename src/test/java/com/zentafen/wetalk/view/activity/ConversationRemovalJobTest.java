package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.ChatTestSupport.conversations;
import static com.zentafen.wetalk.ChatTestSupport.history;
import static com.zentafen.wetalk.ChatTestSupport.registerMember;
import static com.zentafen.wetalk.ChatTestSupport.settle;
import static com.zentafen.wetalk.ChatTestSupport.signUp;
import static com.zentafen.wetalk.ChatTestSupport.userId;
import static com.zentafen.wetalk.ChatTestSupport.waitFor;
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
        long quiet = userId(registerMember("Una", 1));
        long talkative = userId(registerMember("Ria", 1));
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, signUp("Leo", 0)).setup().get();
        settle();
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, String.valueOf(talkative), String.valueOf(talkative),
                TextMessage.obtain("Hi there"), System.currentTimeMillis());
        settle();

        sayHello(main, quiet);
        sayHello(main, talkative);

        assertEquals(List.of(String.valueOf(talkative)), conversations());
        assertEquals(1, history(quiet).size());
        assertEquals(2, history(talkative).size());
    }

    private static void sayHello(MainActivityWetalk main, long person) {
        MovingDetailsActivityWeTalk profile = Robolectric.buildActivity(MovingDetailsActivityWeTalk.class,
                new Intent(main, MovingDetailsActivityWeTalk.class).putExtra("user_id", person)).setup().get();
        waitFor("the profile", () -> profile.user != null);
        profile.findViewById(R.id.tv_say_hello).performClick();
        waitFor("the greeting sent", () -> !profile.sayHelloButton.isClickable());
        settle();
    }
}
