/*
 * Runs a one-to-one video call from host 900001 to a freshly signed-up member. callFromAHost gives
 * the member a server coin balance and signs the module in through its welcome screen. It then
 * logs a second signalling client in as the host and invites the member into ROOM, which must
 * start VideoChatViewActivity. The gift tests open VideoGiftActivity from the call and compare the
 * server balance after each send. The end-of-call test has the host end the invitation and reads
 * the last chat row. main, video and hostPhone are shared with hangUp, which closes an open call
 * and logs the host out after every test.
 */
package com.zentafen.wetalk.live;

import static com.zentafen.wetalk.JobTestSupport.app;
import static com.zentafen.wetalk.JobTestSupport.fcoinOf;
import static com.zentafen.wetalk.JobTestSupport.grant;
import static com.zentafen.wetalk.JobTestSupport.idleFor;
import static com.zentafen.wetalk.JobTestSupport.runStartedServices;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signUp;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.plugin.body.ui.video1to1.VideoChatViewActivity;
import com.boblive.plugin.body.ui.welcome.WelcomeActivity;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.view.activity.ChatActivity;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;
import com.zentafen.wetalk.view.activity.RechargeVoiceActivity;

import io.agora.AgoraAPIOnlySignal;
import io.rong.imkit.RongIM;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 1-to-1 video with a host: a host's call opens the module's video screen for a VIP
 * member, whose gift button opens the app's gift page; a gift is paid from the stored balance (one
 * the balance can't pay gets the recharge prompt), and the end of the call shows in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoJobTest {

    /**
     * The same channel name is used for the invitation and for ending it; the two must match for
     * the end to reach the member's call.
     */
    private static final String ROOM = "live_room_900001";

    /**
     * A signalling client playing the host's device: set in callFromAHost, used to end the call,
     * and logged out in hangUp.
     */
    private AgoraAPIOnlySignal hostPhone;
    private MainActivityWetalk main;
    private VideoChatViewActivity video;

    @Test
    public void aGiftInTheVideoIsPaidFromTheBalanceOnTheServer() throws Exception {
        callFromAHost("Vik", 50);
        VideoGiftActivity gifts = openGifts();
        assertEquals("Balance: 50 ", ((TextView) gifts.findViewById(R.id.coin_num_tv)).getText().toString());
        gifts.findViewById(R.id.presents_btn_send).performClick();
        waitFor("the gift", gifts::isFinishing);
        // After a successful send the page finishes with result code 10101.
        assertEquals(10101, shadowOf(gifts).getResultCode());
        // fcoinOf reads the balance from the server: 50 minus one default send gives 49.
        assertEquals(49, fcoinOf(BaseApplication.getUserId()), 0);
        VideoGiftActivity again = openGifts();
        assertEquals("Balance: 49 ", ((TextView) again.findViewById(R.id.coin_num_tv)).getText().toString());
        // A chosen quantity is sent as the gift's count.
        again.findViewById(R.id.gift_num_tv).performClick();
        ((ListView) again.findViewById(R.id.gift_num_lv)).performItemClick(null, 1, 1);
        again.findViewById(R.id.presents_btn_send).performClick();
        waitFor("ten gifts", again::isFinishing);
        assertEquals(39, fcoinOf(BaseApplication.getUserId()), 0);
    }

    @Test
    public void aGiftTheBalanceCannotPayGetsTheRechargePrompt() throws Exception {
        // A zero balance, so any gift exceeds what the balance can pay.
        callFromAHost("Ola", 0);
        VideoGiftActivity gifts = openGifts();
        gifts.findViewById(R.id.presents_btn_send).performClick();
        // The prompt appears asynchronously; getLatestAlertDialog stays null until it has been
        // shown.
        waitFor("the recharge prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // A refused gift leaves the page open and the server balance at 0, so nothing is charged.
        assertFalse(gifts.isFinishing());
        assertEquals(0, fcoinOf(BaseApplication.getUserId()), 0);
        prompt.findViewById(R.id.tv_recharge_call).performClick();
        assertEquals(RechargeVoiceActivity.class.getName(), shadowOf(gifts).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whenTheHostEndsTheCallTheChatWithTheHostShowsItsEnd() throws Exception {
        callFromAHost("Raj", 10);
        // Five seconds of call time pass here; they show up as 00:05 in the end-of-call message
        // checked below.
        idleFor(5000);
        // The host side ends the invitation; the member's video screen must then finish without
        // any click.
        hostPhone.channelInviteEnd(ROOM, String.valueOf(BaseApplication.getUserId()), 0);
        settle();
        assertTrue(video.isFinishing());

        // Opens the private chat under "a900001", the same rc_id the host sent in the invitation
        // payload.
        RongIM.getInstance().startPrivateChat(main, "a900001", "Anika");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        ListView messages = (ListView) chat.findViewById(R.id.rc_list);
        // The newest row of the message list is expected to be the call-end message.
        TextView end = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages).findViewById(R.id.live_call_end_text);
        assertEquals("Video call ended, 00:05", end.getText().toString());
        // The chat with a host offers the gift page too.
        assertTrue(chat.findViewById(R.id.rl_live_call_layout).isShown());
        chat.findViewById(R.id.rl_live_call_layout).performClick();
        assertEquals(VideoGiftActivity.class.getName(), shadowOf(chat).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Runs after every test, including failed ones. It hangs up through the video screen's button
     * only while that screen is still open, and logs out the host client. The null checks cover a
     * test that failed before callFromAHost set the fields.
     */
    @After
    public void hangUp() {
        if (video != null && !video.isFinishing()) {
            video.findViewById(R.id.live_video_hangup).performClick();
        }
        if (hostPhone != null) {
            hostPhone.logout();
        }
    }

    /**
     * A member with VIP and coins on the server signs up; the main screen opens the module's
     * welcome screen, which logs them in; then host 900001 calls through the signalling and the
     * module's video screen opens.
     */
    private void callFromAHost(String name, double coins) throws Exception {
        // signUp returns the main screen's intent. grant then puts the second argument 1 and the
        // coin balance on the member's server record; the gift tests read that balance back.
        Intent mainIntent = signUp(name, 0);
        grant(BaseApplication.getUserId(), 1, coins);
        // Runs the services that sign-up recorded, so their work is done before the main screen
        // opens.
        runStartedServices();
        // A new process: the module has no user until its welcome screen logs one in.
        HostCommUtils.getInstance().setmUserMode(null);
        main = Robolectric.buildActivity(MainActivityWetalk.class, mainIntent).setup().get();
        // The main screen's next started activity is the module's welcome screen; building it is
        // what performs the module login awaited below.
        Robolectric.buildActivity(WelcomeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        waitFor("the module login", () -> HostCommUtils.getInstance().getmUserMode() != null);
        settle();
        // Clears the activities recorded so far, so the next getNextStartedActivity returns the
        // call screen rather than something left over from login.
        shadowOf(app()).clearNextStartedActivities();

        hostPhone = AgoraAPIOnlySignal.getInstance(app(), "YOUR_AGORA_APP_ID");
        // The token carries an expiry one hour ahead: the current Unix seconds plus 3600.
        hostPhone.login2("YOUR_AGORA_APP_ID", "a900001", "1:YOUR_AGORA_APP_ID:" + (System.currentTimeMillis() / 1000 + 3600) + ":host", 0, "", 30, 5);
        // The payload carries isPlugin 1 and the host's user id, nickname, chat id and call id;
        // the call screen is expected to open from it.
        hostPhone.channelInviteUser2(ROOM, String.valueOf(BaseApplication.getUserId()), new JSONObject().put("isPlugin", 1)
                .put("user_id", "900001").put("nickname", "Anika").put("head_url", "").put("rc_id", "a900001").put("call_id", "call1").toString());
        settle();
        // The call screen is started from the application context, so it is read from the
        // application's shadow, not from main's.
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoChatViewActivity.class.getName(), call.getComponent().getClassName());
        video = Robolectric.buildActivity(VideoChatViewActivity.class, call).setup().get();
        settle();
    }

    /** The video screen's gift button; the gift page it opens, with the gifts and the balance loaded. */
    private VideoGiftActivity openGifts() {
        // The gift page is started for a result, so it is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        video.findViewById(R.id.live_video_gift).performClick();
        Intent intent = shadowOf(video).getNextStartedActivityForResult().intent;
        VideoGiftActivity gifts = Robolectric.buildActivity(VideoGiftActivity.class, intent).setup().get();
        // The pager gets its adapter only once the gifts have loaded; waiting on it makes sure the
        // send button has a gift to send.
        waitFor("the gifts", () -> ((ViewPager) gifts.findViewById(R.id.gift_viewpager_vp)).getAdapter() != null);
        settle();
        return gifts;
    }
}
