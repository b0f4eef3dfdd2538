/*
 * Delivers server command messages to the signed-up user through the IM's delivery path and checks
 * which screens each command starts. push wraps a command name and JSON payload in a
 * CommandMessage from a given sender. started drains every pending start intent from the
 * application's shadow, and find picks one by screen class or, for null, by a rong-scheme chat
 * URI. Each test clears the queued starts once the main screen settles, so only the push's effects
 * are seen. The screens are then followed through: the VIP-gated video prompt, the recall pop-up
 * and chat history, and the delayed audio call that rings the caller's phone.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.app;
import static com.zentafen.wetalk.JobTestSupport.deliver;
import static com.zentafen.wetalk.JobTestSupport.grant;
import static com.zentafen.wetalk.JobTestSupport.history;
import static com.zentafen.wetalk.JobTestSupport.register;
import static com.zentafen.wetalk.JobTestSupport.runStartedServices;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signUp;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.server.Store;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's command pushes through the IM (ReceivedMessageListener → PushMessageHandler): the
 * virtual video call prompt, the recall pop-up, the shake, the coupon and the delayed audio call.
 */
@RunWith(RobolectricTestRunner.class)
public class ImPushJobTest {

    @Test
    public void theVideoCallPromptNeedsVipAndARefusalBringsTheCallersGreeting() throws Exception {
        long kim = register("Kim", 1, "1996-05-05").getUserId();
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, signUp("Raj", 0)).setup().get();
        settle();
        // Drops the intents queued by the main screen's start-up, so started() after the push
        // lists only what the push caused.
        shadowOf(app()).clearNextStartedActivities();
        // The payload carries the user id as a string, the name, an empty head image, call type 1
        // and call time 30.
        push(kim, "AtQAVideo", new JSONObject().put("user_id", String.valueOf(kim)).put("nickname", "Kim").put("headimg", "")
                .put("call_type", 1).put("call_time", 30));

        // One push starts two screens: the chat with the caller, identified by targetId in its
        // rong URI, and the video prompt. started() drains both at once, so both lookups use the
        // same list.
        List<Intent> started = started();
        assertEquals(String.valueOf(kim), find(started, null).getData().getQueryParameter("targetId"));
        // Robolectric only records a started intent, so the prompt is built by hand from it.
        VideoTelephoneActivity prompt = Robolectric.buildActivity(VideoTelephoneActivity.class,
                find(started, VideoTelephoneActivity.class)).setup().get();
        assertEquals("Kim", ((TextView) prompt.findViewById(R.id.nameView)).getText().toString());

        // No VIP grant was given, so accepting opens the VIP centre with a toast instead of
        // joining the call.
        prompt.findViewById(R.id.acceptButton).performClick();
        assertEquals(VipCenterActivity.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        assertEquals(prompt.getString(R.string.must_vip_access_video), ShadowToast.getTextOfLatestToast());

        // Hanging up writes a refusal text into the chat with the caller and leads to a greeting
        // from the caller, both in the background, hence the two waits.
        prompt.findViewById(R.id.hangupButton).performClick();
        waitFor("the refusal in the chat", () -> !history(kim).isEmpty());
        assertEquals(prompt.getString(R.string.me_refuse_video), ((TextMessage) history(kim).get(0).getContent()).getContent());
        waitFor("the caller's greeting", () -> Store.get().greeted(kim, BaseApplication.getUserId()));
    }

    @Test
    public void recallShakeAndCouponPushesOpenTheirScreens() throws Exception {
        long kim = register("Kim", 1, "1996-05-05").getUserId();
        Robolectric.buildActivity(MainActivityWetalk.class, signUp("Raj", 0)).setup().get();
        settle();
        shadowOf(app()).clearNextStartedActivities();

        // The recall push both stores its content as a text message in the chat with the sender
        // and counts as one unread private message.
        push(kim, "AtRecallMessage", new JSONObject().put("user_id", String.valueOf(kim)).put("content", "Are you still there?"));
        assertEquals("Are you still there?", ((TextMessage) history(kim).get(0).getContent()).getContent());
        assertEquals(1, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE));
        RecallActivity recall = Robolectric.buildActivity(RecallActivity.class, find(started(), RecallActivity.class)).setup().get();
        // The name label is filled after the profile request returns, so the test waits for it
        // before checking the content.
        waitFor("the caller's profile", () -> "Kim".contentEquals(((TextView) recall.findViewById(R.id.name_tv)).getText()));
        assertEquals("Are you still there?", ((TextView) recall.findViewById(R.id.content_tv)).getText().toString());

        push(kim, "AtMessageShake", new JSONObject().put("user_id", String.valueOf(kim)).put("nickname", "Kim"));
        // started() drained the queue above, so this lookup sees only the shake push's start: a
        // chat with the sender.
        assertEquals(String.valueOf(kim), find(started(), null).getData().getQueryParameter("targetId"));

        push(kim, "PushUserCashCoupon", new JSONObject().put("coupon_id", 7));
        // The coupon push's first start is an intent in the launcher category.
        assertTrue(started().get(0).hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void aDelayedCallPushRingsAndAnsweringCallsTheCaller() throws Exception {
        long kim = register("Kim", 1, "1996-05-05").getUserId();
        // PeerPhone acts as the caller's device, recording the signalling events it receives so
        // the answer can be checked on its side.
        JobTestSupport.PeerPhone phone = new JobTestSupport.PeerPhone(kim);
        Intent mainIntent = signUp("Raj", 0);
        grant(BaseApplication.getUserId(), 1, 100);
        // Services started during sign-up run only when runStartedServices is called; the call
        // back to the peer relies on them.
        runStartedServices();
        Robolectric.buildActivity(MainActivityWetalk.class, mainIntent).setup().get();
        settle();
        shadowOf(app()).clearNextStartedActivities();

        push(kim, "audio_talk_delay", new JSONObject().put("call_type", 1).put("virtual_id", kim).put("virtual_nickname", "Kim")
                .put("virtual_sex", 1).put("virtual_age", 25).put("virtual_head_img", "").put("virtual_loc_city", "Mumbai"));
        // The delayed call is also written into the chat history as a rich-content message whose
        // extra JSON names the push type in extratype.
        RichContentMessage record = (RichContentMessage) history(kim).get(0).getContent();
        assertEquals("audio_talk_delay", new JSONObject(record.getExtra()).optString("extratype"));
        ActivityController<ChatCallActivity> screen = Robolectric.buildActivity(ChatCallActivity.class, find(started(), ChatCallActivity.class)).setup();
        ChatCallActivity call = screen.get();
        // settle lets the call screen finish loading before its name and waiting layout are
        // checked.
        settle();
        assertEquals("Kim", ((TextView) call.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(call.findViewById(R.id.layout_waiting).isShown());

        // This control answers the call: the app's user then invites the caller, and the peer
        // phone records the invitation with the app's user id as caller.
        call.findViewById(R.id.tv_decline).performClick();
        waitFor("the caller's phone ringing", () -> phone.events.contains("invited"));
        assertEquals(String.valueOf(BaseApplication.getUserId()), phone.caller);
        // The process ends with the test: the ringing screen goes, and its timer with it.
        screen.pause().stop().destroy();
    }

    /** A command message of the server, pushed through the IM from the member it is about. */
    private static void push(long from, String name, JSONObject data) {
        deliver(from, CommandMessage.obtain(name, data.toString()), System.currentTimeMillis());
    }

    /** The started screen of that class, or the chat (a rong:// conversation) for null. */
    private static Intent find(List<Intent> intents, Class<?> screen) {
        for (Intent intent : intents) {
            // For null the match is on a rong scheme in the data URI, otherwise on the explicit
            // component's class name; intents without data or without a component never match that
            // branch.
            if (screen == null ? intent.getData() != null && "rong".equals(intent.getData().getScheme())
                    : intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        // Listing all drained intents in the message shows what did start when the expected screen
        // did not.
        throw new AssertionError("not started: " + (screen == null ? "the chat" : screen.getSimpleName()) + " in " + intents);
    }

    private static List<Intent> started() {
        // Each call empties the application's queue of started activities, so a later call returns
        // only the starts made in between.
        List<Intent> intents = new ArrayList<>();
        for (Intent intent = shadowOf(app()).getNextStartedActivity(); intent != null; intent = shadowOf(app()).getNextStartedActivity()) {
            intents.add(intent);
        }
        return intents;
    }
}
