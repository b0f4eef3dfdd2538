/*
 * Checks the two ways a woman agrees to a man's reply to her date. Each test first runs
 * signUpAndPublish, which makes her the signed-in user with a published date. It then runs reply,
 * which posts his reply from his own account and delivers the chat message to her; only after that
 * is the chat or his profile opened. Results are read from the shared DateStore and from the
 * message history.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.app;
import static com.zentafen.wetalk.JobTestSupport.deliver;
import static com.zentafen.wetalk.JobTestSupport.history;
import static com.zentafen.wetalk.JobTestSupport.postAs;
import static com.zentafen.wetalk.JobTestSupport.publishDate;
import static com.zentafen.wetalk.JobTestSupport.register;
import static com.zentafen.wetalk.JobTestSupport.runStartedServices;
import static com.zentafen.wetalk.JobTestSupport.signUp;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.DateStore;
import com.zentafen.wetalk.utils.MessageExtraJson;

import io.rong.imkit.RongIM;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import common.util.Preferences;

/**
 * Agreeing to a reply to one's date: from the chat where the reply arrived, and from
 * the replier's profile page; the server records the agreement and the replier is told.
 */
@RunWith(RobolectricTestRunner.class)
public class DateAgreeJobTest {

    @Test
    public void theSponsorAgreesFromTheChatWithTheReply() throws Exception {
        long dateId = signUpAndPublish("Asha");
        User ravi = register("Ravi", 0, "1996-05-05");
        long replyId = reply(ravi, dateId);

        // startPrivateChat only records an intent on the application; the test takes it from the
        // application's shadow and builds ChatActivity with it, because Robolectric starts no
        // activity by itself.
        RongIM.getInstance().startPrivateChat(app(), String.valueOf(ravi.getUserId()), "Ravi");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        // The button is polled rather than checked once, since it may be shown only after setup
        // has returned.
        waitFor("the agree button", () -> chat.findViewById(R.id.agree_layout).isShown());
        chat.findViewById(R.id.agree_layout).performClick();
        waitFor("the agreement", () -> chat.getString(R.string.agree_sent).equals(ShadowToast.getTextOfLatestToast()));

        // The reply is found by the id the server returned when it was posted; status 1 is the
        // value the agreement is expected to store.
        assertEquals(1, DateStore.get().date(dateId).replies.get(replyId).status);
        TextMessage sent = (TextMessage) history(ravi.getUserId()).get(0).getContent();
        assertEquals("agreereply", new JSONObject(sent.getExtra()).optString("extratype"));
    }

    @Test
    public void theSponsorAgreesFromTheRepliersProfile() throws Exception {
        long dateId = signUpAndPublish("Meera");
        User dev = register("Dev", 0, "1996-05-05");
        long replyId = reply(dev, dateId);

        // The profile screen takes the user to show from this preference, so it is written before
        // the activity is built.
        Preferences.put("othersHome_userId", dev.getUserId());
        OldOthersHomeActivity home = Robolectric.buildActivity(OldOthersHomeActivity.class).setup().get();
        waitFor("his profile", () -> home.findViewById(R.id.layout_agreed).isShown());
        home.findViewById(R.id.layout_agree_date_button).performClick();
        waitFor("the agreement", () -> home.getString(R.string.str_apply_appointment_success).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, DateStore.get().date(dateId).replies.get(replyId).status);
        assertEquals(false, home.findViewById(R.id.layout_agreed).isShown());
    }

    /** The member replies to the date from his device, and his app tells her in the chat; the reply id. */
    private static long reply(User member, long dateId) throws Exception {
        // The reply is posted under the member's account through postAs, not as the signed-in
        // user; optLong gives 0 if the answer has no reply_id.
        long replyId = postAs(member, "/date/message", new JSONObject().put("date_id", dateId)).optLong("reply_id");
        TextMessage message = TextMessage.obtain("See the date");
        message.setExtra(MessageExtraJson.buildReplyJson("addreply", dateId, replyId, member.getUserId(), ""));
        deliver(member.getUserId(), message, 0);
        return replyId;
    }

    /** The app's user (a woman) signs up and publishes a date through the app's request; its id. */
    private static long signUpAndPublish(String name) {
        Robolectric.buildActivity(MainActivityWetalk.class, signUp(name, 1)).setup().get();
        // Robolectric only records started services, so they are run here before the publish.
        runStartedServices();
        long id = publishDate("Coffee by the sea", "2030-06-01 18:00:00").optLong("date_id");
        // 0 is optLong's default for a missing date_id, so a refused publish fails here rather
        // than later.
        assertNotEquals("the published date", 0, id);
        return id;
    }
}
