/*
 * Plays both sides of a signalling call. A PeerPhone for a second member asks the server for a
 * talk and invites the app's user, and the app's ChatCallActivity is launched from the intent that
 * the invite starts. ring makes that request and invite and returns the call screen's controller,
 * so the test owns its lifecycle and destroys it itself. The first call is answered, timed, ended
 * by the peer and charged. The second call is refused, which ChatStore records as the latest call
 * state.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.app;
import static com.zentafen.wetalk.JobTestSupport.fcoinOf;
import static com.zentafen.wetalk.JobTestSupport.grant;
import static com.zentafen.wetalk.JobTestSupport.history;
import static com.zentafen.wetalk.JobTestSupport.idleFor;
import static com.zentafen.wetalk.JobTestSupport.onTop;
import static com.zentafen.wetalk.JobTestSupport.postAs;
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
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.ChatStore;
import com.zentafen.wetalk.utils.MessageExtraJson;

import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A call to the app's user: the signalling invite (received by RtmService, which the data config
 * started) opens the call screen with the caller; answering joins the call until the caller hangs
 * up, the minutes are charged and the end is noted in the chat with the caller; a second call is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallJobTest {

    @Test
    public void anIncomingCallIsAnsweredAndALaterOneRefused() throws Exception {
        User nia = register("Nia", 1, "1996-05-05");
        long peer = nia.getUserId();
        // Both members get a balance through grant; the later check expects the app user's fcoin
        // to reach 90 after the call, so changing these grants or the call length shifts that
        // number.
        grant(peer, 1, 100);
        JobTestSupport.PeerPhone phone = new JobTestSupport.PeerPhone(peer);
        Intent mainIntent = signUp("Raj", 0);
        long me = BaseApplication.getUserId();
        grant(me, 1, 100);
        // Runs the services queued at sign-up, among them the one that receives signalling
        // invites; without it the invite in ring starts no screen.
        runStartedServices();
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, mainIntent).setup().get();
        settle();
        // Clears the starts from the main screen's launch, so ring reads the call screen's intent
        // as the next started activity.
        shadowOf(app()).clearNextStartedActivities();

        ActivityController<ChatCallActivity> ringing = ring(nia, phone, me);
        ChatCallActivity call = ringing.get();
        assertEquals("Nia", ((TextView) call.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(call.findViewById(R.id.layout_waiting).isShown());
        // This control answers: its click leads the peer phone to record "accepted".
        call.findViewById(R.id.tv_decline).performClick();
        waitFor("the answer", () -> phone.events.contains("accepted"));
        // The talk timer shows minutes and seconds; matching 00:01 to 00:09 shows the call
        // connected and the timer has begun to count.
        waitFor("the talk timer", () -> ((TextView) call.findViewById(R.id.tv_hint)).getText().toString().matches("00:0[1-9]"));
        // Lets three more seconds of talk pass before the peer hangs up.
        idleFor(3000);
        // The peer ends its invite to the app's user, which should close the call on the app's
        // side.
        phone.client.channelInviteEnd(phone.channel, String.valueOf(me), 0);
        settle();
        idleFor(1000);
        waitFor("the end of the call", () -> call.isFinishing());
        // The charge is settled on the server after the screen ends, so the balance is polled
        // until it reads 90.
        waitFor("the charge", () -> fcoinOf(me) == 90);
        // The end notice goes into the chat with the caller as text that starts with the call-end
        // hint, with more text after it.
        assertTrue(((TextMessage) history(peer).get(0).getContent()).getContent().startsWith(call.getString(R.string.call_end_hint)));
        // The system destroys the finished screen; the main screen is in front again.
        ringing.pause().stop().destroy();
        // Brings the main screen back to the front, so the second invite arrives in the same state
        // as the first.
        onTop(main);

        ActivityController<ChatCallActivity> ringingAgain = ring(nia, phone, me);
        ChatCallActivity second = ringingAgain.get();
        // This control refuses: the peer phone records "refused" and the server stores
        // CALL_REFUSED as the latest call.
        second.findViewById(R.id.tv_mute).performClick();
        waitFor("the refusal", () -> phone.events.contains("refused"));
        settle();
        assertEquals(ChatStore.CALL_REFUSED, ChatStore.get().latestCall(me).state);
        // The refused screen finishes on its own after a delay; 1.5 seconds of idle time is enough
        // for it here.
        idleFor(1500);
        assertTrue(second.isFinishing());
        ringingAgain.pause().stop().destroy();
    }

    /** The caller's phone asks the server for a call and invites the app's user into its channel. */
    private static ActivityController<ChatCallActivity> ring(User caller, JobTestSupport.PeerPhone phone, long me) throws Exception {
        // The server must answer the talk request with agora_operation 1 and a channel; the
        // assertion message carries the whole reply for diagnosis.
        JSONObject talk = postAs(caller, "/talk", new JSONObject().put("person_id", me).put("talk_type", 1).put("is_auto", 0));
        assertEquals(talk.toString(), 1, talk.optInt("agora_operation"));
        phone.channel = talk.optString("agora_channel");
        // As ChatCallActivity.sendInvite builds it: the caller's fields first, then the callee's.
        String extra = MessageExtraJson.buildVideoCallJson(1, caller.getUserId(), "Nia", 1, 30, "", "Mumbai", me, "Raj", 0, 31, "", "Mumbai", 1);
        // Inviting the app's user into that channel with the built extra is what makes the
        // signalling service start the call screen.
        phone.client.channelInviteUser2(phone.channel, String.valueOf(me), extra);
        settle();
        // The call screen must be the next started activity; any leftover starts in the queue
        // would make this check fail.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatCallActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChatCallActivity> call = Robolectric.buildActivity(ChatCallActivity.class, intent).setup();
        settle();
        return call;
    }
}
