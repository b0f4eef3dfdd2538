/*
 * Checks the private chat screen against the contact and VIP rules. In the first test a non-VIP
 * man uses today's free chat, sends an image, a text and a voice clip, and those show in his chat
 * and his list. After switching to the receiver, they show as three unread messages. The other
 * tests turn on stamp chat or handwritten free chat through system properties and count how many
 * messages get through before a dialog blocks the next one, or check that a second free chat on
 * the same day shows the VIP bar. Helpers open the chat from a started intent, hold the voice
 * button and click a plugin by its title.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.deliver;
import static com.zentafen.wetalk.JobTestSupport.grant;
import static com.zentafen.wetalk.JobTestSupport.history;
import static com.zentafen.wetalk.JobTestSupport.openMainScreen;
import static com.zentafen.wetalk.JobTestSupport.register;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signUp;
import static com.zentafen.wetalk.JobTestSupport.runStartedServices;
import static com.zentafen.wetalk.JobTestSupport.switchTo;
import static com.zentafen.wetalk.JobTestSupport.texts;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.ImageTipDialog;
import com.zentafen.wetalk.dialog.FreeLimitDialog;
import com.zentafen.wetalk.server.ChatStore;
import com.zentafen.wetalk.server.Store;

import io.rong.imkit.RongIM;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Private chat: opened from the conversation list, the contact state gates the input (a non-VIP
 * user gets today's free chat, then the VIP bar), and text, image and voice messages show in the
 * chat and the list; what was sent waits, unread, for the other member. With stamp chat on, a VIP
 * pays a stamp per message; with handwritten free chat on, a non-VIP woman writes free up to the
 * limit.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /**
     * System properties last for the whole JVM, so the switches set by one test are cleared here
     * and later tests get the default config.
     */
    @After
    public void resetConfig() {
        System.clearProperty("localapi.usestampChat");
        System.clearProperty("localapi.stampEnter");
        System.clearProperty("localapi.handwriteRelationshipNum");
        System.clearProperty("localapi.handwriteRelationshipLimit");
    }

    @Test
    public void aFreeChatOpensTheInputAndTheMessagesShowInTheChatAndTheList() {
        User lia = register("Lia", 1, "1996-05-05");
        long peer = lia.getUserId();
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, signUp("Tom", 0)).setup().get();
        settle();
        // The 4-second voice clip that comes in from Lia creates the conversation, and it is the
        // first message in the chat.
        deliver(peer, VoiceMessage.obtain(Uri.parse("file:///sdcard/voice.amr"), 4), System.currentTimeMillis());

        main.findViewById(R.id.layout_find).performClick();
        ListView conversations = (ListView) main.findViewById(R.id.rc_list);
        waitFor("the conversation", () -> conversations.getAdapter() != null && conversations.getAdapter().getCount() == 1);
        // Clicking the row starts the chat activity, and open() then builds it from the started
        // intent.
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
        ChatActivity chat = open(main);

        // No contact yet and no VIP: today's free chat is offered instead of the input.
        waitFor("the free chat offer", () -> chat.findViewById(R.id.free_chat_layout).isShown());
        chat.findViewById(R.id.free_chat_layout).performClick();
        waitFor("the connected chat", () -> !chat.findViewById(R.id.free_chat_layout).isShown());
        // After the free chat is used, the server stores contact state 2 for the pair.
        assertEquals(2, ChatStore.get().contactState(BaseApplication.getUserId(), peer));

        clickPlugin(chat, chat.getString(io.rong.imkit.R.string.rc_plugin_image));
        // The image plugin asks for a GET_CONTENT pick. receiveResult sends back a file URI as if
        // the user had picked a photo.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/beach.jpg")));
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("Hello Lia");
        chat.findViewById(R.id.rc_send_toggle).performClick();
        settle();

        holdVoiceButton(chat, 2);

        ListView messages = (ListView) chat.findViewById(R.id.rc_list);
        // 4 = the incoming voice clip plus the image, the text and the voice clip sent here, in
        // that order.
        waitFor("four messages", () -> messages.getAdapter().getCount() == 4);
        List<Class<?>> types = new ArrayList<>();
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            types.add(((io.rong.imkit.model.UIMessage) messages.getAdapter().getItem(i)).getContent().getClass());
        }
        assertEquals(List.of(VoiceMessage.class, ImageMessage.class, TextMessage.class, VoiceMessage.class), types);
        assertTrue(texts(messages.getAdapter().getView(3, null, messages)).contains("[Voice] 2\""));

        chat.finish();
        settle();
        View row = conversations.getAdapter().getView(0, null, conversations);
        assertEquals("[Voice] 2\"", ((TextView) row.findViewById(R.id.rc_conversation_content)).getText().toString());
        // Tom has read everything in the chat, so his row shows no unread count.
        assertEquals(View.GONE, row.findViewById(R.id.rc_unread_count).getVisibility());

        // The app connected as Lia: Tom's photo, text and voice clip are in her chat with him, unread.
        switchTo(lia);
        MainActivityWetalk hers = openMainScreen(0);
        hers.findViewById(R.id.layout_find).performClick();
        ListView herList = (ListView) hers.findViewById(R.id.rc_list);
        waitFor("Tom's conversation", () -> herList.getAdapter() != null && herList.getAdapter().getCount() == 1);
        View tom = herList.getAdapter().getView(0, null, herList);
        assertEquals("[Voice] 2\"", ((TextView) tom.findViewById(R.id.rc_conversation_content)).getText().toString());
        // Tom sent three messages, and all of them are still unread on Lia's side.
        assertEquals("3", ((TextView) tom.findViewById(R.id.rc_unread_count)).getText().toString());
        herList.performItemClick(tom, 0, 0);
        ListView herChat = (ListView) open(hers).findViewById(R.id.rc_list);
        waitFor("the three messages", () -> herChat.getAdapter().getCount() == 3);
        assertTrue(texts(herChat.getAdapter().getView(2, null, herChat)).contains("[Voice] 2\""));
    }

    @Test
    public void withStampChatOnEachMessageOfAVipTakesAStampUntilNoneIsLeft() {
        // Both switches are set before anyone registers or signs up, so the stamp config is
        // already on when the user and the chat are set up.
        System.setProperty("localapi.usestampChat", "1");
        System.setProperty("localapi.stampEnter", "1");
        long peer = register("Eva", 1, "1996-05-05").getUserId();
        Intent mainIntent = signUp("Sam", 0);
        long me = BaseApplication.getUserId();
        grant(me, 1, 0);
        synchronized (Store.get()) {
            // Sets the server-side stamp count to 2. The lock is taken on the Store because the
            // same count is read later under that lock while the test polls.
            Store.get().member(me).stamp = 2;
        }
        runStartedServices();
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, mainIntent).setup().get();
        settle();
        RongIM.getInstance().startPrivateChat(main, String.valueOf(peer), "Eva");
        ChatActivity chat = open(main);
        assertTrue(chat.findViewById(R.id.stamp_hint).isShown());
        assertEquals("Stamps left: 2", ((TextView) chat.findViewById(R.id.stamp_hint)).getText().toString());
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("Hello Eva");
        chat.findViewById(R.id.rc_send_toggle).performClick();
        holdVoiceButton(chat, 2);
        // The text and the voice clip each cost one stamp, so the count goes from 2 to 0.
        waitFor("the server's stamps spent", () -> {
            synchronized (Store.get()) {
                return Store.get().member(me).stamp == 0;
            }
        });
        chat.finish();
        settle();

        RongIM.getInstance().startPrivateChat(main, String.valueOf(peer), "Eva");
        ChatActivity again = open(main);
        assertEquals("Stamps left: 0", ((TextView) again.findViewById(R.id.stamp_hint)).getText().toString());
        holdVoiceButton(again, 2);
        // With no stamps left, a third voice clip is blocked by the ImageTipDialog. The history
        // still holds only the 2 messages that were paid for.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageTipDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, history(peer).size());
    }

    @Test
    public void withHandwrittenFreeChatOnANonVipWomanWritesFreeUpToTheLimit() {
        System.setProperty("localapi.handwriteRelationshipNum", "1");
        // With the limit at 2, exactly two free handwritten messages get through.
        System.setProperty("localapi.handwriteRelationshipLimit", "2");
        long peer = register("Max", 0, "1994-04-04").getUserId();
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, signUp("Zoe", 1)).setup().get();
        settle();
        RongIM.getInstance().startPrivateChat(main, String.valueOf(peer), "Max");
        ChatActivity chat = open(main);
        for (String text : List.of("Hi Max", "Coffee tomorrow?")) {
            ((EditText) chat.findViewById(R.id.rc_edit_text)).setText(text);
            chat.findViewById(R.id.rc_send_toggle).performClick();
            settle();
        }
        // The FreeLimitDialog is expected once the two messages have been sent.
        waitFor("the free-limit dialog", () -> ShadowDialog.getLatestDialog() instanceof FreeLimitDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, history(peer).size());
        for (io.rong.imlib.model.Message sent : history(peer)) {
            // Each free message carries handwrite_relationship in its extra.
            assertTrue(((TextMessage) sent.getContent()).getExtra().contains("handwrite_relationship"));
        }
    }

    /** Holds the chat's voice button for the seconds and lets go. */
    private static void holdVoiceButton(ChatActivity chat, int seconds) {
        View voice = chat.findViewById(R.id.rc_voice_toggle);
        // The down and up events are stamped seconds * 1000 ms apart. For 2 that is 2000 ms, and
        // the tests then expect a clip shown as 2".
        long down = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(down, down + seconds * 1000L, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    @Test
    public void withTodaysFreeChatUsedTheChatShowsTheVipBar() {
        long first = register("Ada", 1, "1996-05-05").getUserId();
        long second = register("Ivy", 1, "1996-05-05").getUserId();
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, signUp("Ben", 0)).setup().get();
        settle();
        RongIM.getInstance().startPrivateChat(main, String.valueOf(first), "Ada");
        ChatActivity chat = open(main);
        waitFor("the free chat offer", () -> chat.findViewById(R.id.free_chat_layout).isShown());
        chat.findViewById(R.id.free_chat_layout).performClick();
        waitFor("the connected chat", () -> !chat.findViewById(R.id.free_chat_layout).isShown());
        // The free chat for today is now used up on Ada.
        chat.finish();

        RongIM.getInstance().startPrivateChat(main, String.valueOf(second), "Ivy");
        ChatActivity other = open(main);
        settle();
        // A second contact on the same day gets the VIP bar in place of the free chat offer.
        assertTrue(other.findViewById(R.id.place_vip_layout).isShown());
        assertFalse(other.findViewById(R.id.free_chat_layout).isShown());
        other.findViewById(R.id.place_vip_layout).performClick();
        assertEquals(VipCenterActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    private static ChatActivity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking for the rong scheme fails the test if the next started activity is not the
        // chat.
        assertEquals("rong", intent.getData().getScheme());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        settle();
        return chat;
    }

    private static void clickPlugin(ChatActivity chat, String title) {
        ViewGroup plugins = (ViewGroup) chat.findViewById(R.id.rc_plugins);
        for (int i = 0; i < plugins.getChildCount(); i++) {
            // contentEquals compares the title with the view's CharSequence text. Every child of
            // the plugin bar is assumed to be a TextView, and the first match is clicked.
            if (title.contentEquals(((TextView) plugins.getChildAt(i)).getText())) {
                plugins.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test when no plugin has the given title.
        throw new AssertionError("no plugin " + title);
    }
}
