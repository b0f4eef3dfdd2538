/*
 * Checks paid audio calls from a private chat. In the first test a VIP with 30 coins calls a
 * registered member. A PeerPhone on the member's side sees the invite, accepts it and joins the
 * channel. The call outlasts a minute until the caller hangs up, and then two minutes are charged
 * and an end-of-call message appears in the history. In the second test the call button stays
 * hidden for a non-VIP and the server refuses the call, while a VIP with too few coins is sent to
 * the recharge screen. openChat opens the chat the way the app does.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.app;
import static com.zentafen.wetalk.JobTestSupport.call;
import static com.zentafen.wetalk.JobTestSupport.fcoinOf;
import static com.zentafen.wetalk.JobTestSupport.grant;
import static com.zentafen.wetalk.JobTestSupport.history;
import static com.zentafen.wetalk.JobTestSupport.idleFor;
import static com.zentafen.wetalk.JobTestSupport.refreshDataConfig;
import static com.zentafen.wetalk.JobTestSupport.register;
import static com.zentafen.wetalk.JobTestSupport.runStartedServices;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signUp;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;

import io.rong.imkit.RongIM;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * An audio call from the chat: a VIP with coins calls, the other member's phone rings through the
 * signalling network, answers and joins the channel, the call stays up past a minute until the
 * caller hangs up, and its length is charged per started minute. Calls are for VIPs with enough
 * coins.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobTest {

    @Test
    public void aVipCallsAMemberTalksAndPaysPerMinute() {
        long peer = register("Nia", 1, "1996-05-05").getUserId();
        // The PeerPhone watches the signalling side for the peer. Its events, caller, channel and
        // client fields drive and check the far end of the call.
        JobTestSupport.PeerPhone phone = new JobTestSupport.PeerPhone(peer);
        Intent mainIntent = signUp("Raj", 0);
        long me = BaseApplication.getUserId();
        // Gives the caller VIP (second argument 1) and 30 coins. The comment further down says
        // this buys three minutes, so one minute costs 10 coins.
        grant(me, 1, 30);
        // Runs the services that sign-up started, so the chat and call setup can rely on them.
        runStartedServices();
        ChatActivity chat = openChat(mainIntent, peer, "Nia");

        assertTrue(chat.findViewById(R.id.rl_call_layout).isShown());
        chat.findViewById(R.id.rl_call_layout).performClick();
        settle();
        // With enough coins, clicking this dialog button leads on to the call screen. That screen
        // is read from the chat's next started activity below.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_cancel).performClick();
        settle();
        // The controller is kept so that the screen can be paused, stopped and destroyed at the
        // end of the test.
        ActivityController<ChatCallActivity> screen = Robolectric.buildActivity(ChatCallActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        ChatCallActivity call = screen.get();
        waitFor("the ringing phone", () -> phone.events.contains("invited"));
        assertEquals(String.valueOf(me), phone.caller);

        // The far end accepts the invite and then joins the same channel. After that the caller's
        // screen starts its talk timer.
        phone.client.channelInviteAccept(phone.channel, phone.caller, 0, "");
        phone.client.channelJoin(phone.channel);
        // A one-second reading such as 00:01 shows that the talk timer is running.
        waitFor("the talk timer", () -> ((TextView) call.findViewById(R.id.tv_hint)).getText().toString().matches("00:0[1-9]"));
        // Thirty coins buy three minutes: no low-balance warning.
        assertFalse(call.findViewById(R.id.tv_endcall).isShown());
        // Both sides are in the channel: past ten seconds and over a minute the call stays up.
        waitFor("eleven talk seconds", () -> ((TextView) call.findViewById(R.id.tv_hint)).getText().toString().matches("00:1[1-9]"));
        // Moves the clock ahead one minute. With the 11 seconds already counted, the call has now
        // lasted about 71 seconds.
        idleFor(60000);
        assertFalse(call.isFinishing());
        assertFalse(phone.events.contains("ended"));

        // Here tv_answer is the caller's own button on the call screen, and clicking it ends the
        // call.
        call.findViewById(R.id.tv_answer).performClick();
        settle();
        idleFor(1000);
        waitFor("the end of the call", () -> call.isFinishing() && phone.events.contains("ended"));
        // Two started minutes.
        waitFor("the charge", () -> fcoinOf(me) == 10);
        TextMessage end = (TextMessage) history(peer).get(0).getContent();
        // The end message is the call_end_hint text followed by the call length. A length of "01:"
        // plus the seconds means one to two minutes.
        assertTrue(end.getContent(), end.getContent().startsWith(call.getString(R.string.call_end_hint) + "01:"));
        // The extra is JSON that marks an audio call. Its slash is escaped as \/ the way
        // JSONObject writes it.
        assertEquals("{\"extratalk\":\"\\/AudioTalk\"}", end.getExtra());
        // The system destroys the finished screen, which lets go of the voice engine.
        screen.pause().stop().destroy();
    }

    @Test
    public void callsAreForVipsWithEnoughCoins() throws Exception {
        // The second argument of register is 1 here, the same as for the member called in the
        // first test.
        long peer = register("Oda", 1, "1996-05-05").getUserId();
        Intent mainIntent = signUp("Vik", 0);
        long me = BaseApplication.getUserId();
        runStartedServices();
        ChatActivity chat = openChat(mainIntent, peer, "Oda");
        // A caller who is not a VIP never sees the call button.
        assertFalse(chat.findViewById(R.id.rl_call_layout).isShown());
        // The start-call request is made directly, so the server's refusal can be checked without
        // the button: agora_operation is 0 and the message names the VIP rule.
        JSONObject refused = call(RequestFactory.startTalk(peer, 1, 0));
        assertEquals(0, refused.optInt("agora_operation"));
        assertEquals("Audio calls are for VIP members", refused.optString("msg"));
        chat.finish();

        // A VIP with less than a minute's coins gets the low-balance offer to recharge.
        grant(me, 1, 5);
        // Reloads the data config so that the app learns about the new VIP status before the chat
        // opens again.
        refreshDataConfig();
        // Passing null skips the main screen, which is already set up from the first opening.
        ChatActivity again = openChat(null, peer, "Oda");
        assertTrue(again.findViewById(R.id.rl_call_layout).isShown());
        again.findViewById(R.id.rl_call_layout).performClick();
        settle();
        // 5 coins are less than the 10 a minute costs, so the dialog's button reads as recharge
        // instead of going on to the call.
        assertEquals(again.getString(R.string.talk_pay_recharge),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_cancel)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_cancel).performClick();
        assertEquals(RechargeVoiceActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The chat with the member, opened the way the app opens chats; the main screen first when given. */
    private static ChatActivity openChat(Intent mainIntent, long peer, String name) {
        // The main screen is only built when a sign-up intent is given, and settle lets its
        // startup work finish first.
        if (mainIntent != null) {
            Robolectric.buildActivity(MainActivityWetalk.class, mainIntent).setup().get();
            settle();
        }
        RongIM.getInstance().startPrivateChat(app(), String.valueOf(peer), name);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // startPrivateChat can leave other started intents queued ahead of the chat's. The chat
        // intent is the one that carries data, so the loop skips intents without data until it
        // finds one.
        while (intent.getData() == null) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        settle();
        return chat;
    }
}
