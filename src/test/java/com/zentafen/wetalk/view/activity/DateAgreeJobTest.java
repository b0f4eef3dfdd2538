package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.ChatTestSupport.app;
import static com.zentafen.wetalk.ChatTestSupport.history;
import static com.zentafen.wetalk.ChatTestSupport.onTop;
import static com.zentafen.wetalk.ChatTestSupport.postAs;
import static com.zentafen.wetalk.ChatTestSupport.registerMember;
import static com.zentafen.wetalk.ChatTestSupport.runStartedServices;
import static com.zentafen.wetalk.ChatTestSupport.settle;
import static com.zentafen.wetalk.ChatTestSupport.signUp;
import static com.zentafen.wetalk.ChatTestSupport.userId;
import static com.zentafen.wetalk.ChatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.CreateDate;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.server.DateStore;
import com.zentafen.wetalk.utils.MessageExtraJson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import common.util.Preferences;
import core.net.http.ApiResponse;

/**
 * Agreeing to a reply to one's date (issue 18): from the chat where the reply arrived, and from
 * the replier's profile page; the server records the agreement and the replier is told.
 */
@RunWith(RobolectricTestRunner.class)
public class DateAgreeJobTest {

    @Test
    public void theSponsorAgreesFromTheChatWithTheReply() throws Exception {
        long dateId = signUpAndPublish("Asha");
        JSONObject ravi = registerMember("Ravi", 0);
        long replyId = reply(ravi, dateId);

        RongIM.getInstance().startPrivateChat(app(), String.valueOf(userId(ravi)), "Ravi");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        waitFor("the agree button", () -> chat.findViewById(R.id.agree_layout).isShown());
        chat.findViewById(R.id.agree_layout).performClick();
        waitFor("the agreement", () -> chat.getString(R.string.agree_sent).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, DateStore.get().date(dateId).replies.get(replyId).status);
        TextMessage sent = (TextMessage) history(userId(ravi)).get(0).getContent();
        assertEquals("agreereply", new JSONObject(sent.getExtra()).optString("extratype"));
    }

    @Test
    public void theSponsorAgreesFromTheRepliersProfile() throws Exception {
        long dateId = signUpAndPublish("Meera");
        JSONObject dev = registerMember("Dev", 0);
        long replyId = reply(dev, dateId);

        Preferences.put("othersHome_userId", userId(dev));
        OldOthersHomeActivity home = Robolectric.buildActivity(OldOthersHomeActivity.class).setup().get();
        waitFor("his profile", () -> home.findViewById(R.id.layout_agreed).isShown());
        home.findViewById(R.id.layout_agree_date_button).performClick();
        waitFor("the agreement", () -> home.getString(R.string.str_apply_appointment_success).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, DateStore.get().date(dateId).replies.get(replyId).status);
        assertEquals(false, home.findViewById(R.id.layout_agreed).isShown());
    }

    /** The member replies to the date from his device, and his app tells her in the chat; the reply id. */
    private static long reply(JSONObject member, long dateId) throws Exception {
        long replyId = postAs(member, "/date/message", new JSONObject().put("date_id", dateId)).optLong("reply_id");
        TextMessage message = TextMessage.obtain("See the date");
        message.setExtra(MessageExtraJson.buildReplyJson("addreply", dateId, replyId, userId(member), ""));
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, String.valueOf(userId(member)),
                String.valueOf(userId(member)), message, 0);
        settle();
        return replyId;
    }

    /** The app's user (a woman) signs up and publishes a date through the app's request; its id. */
    private static long signUpAndPublish(String name) {
        onTop(Robolectric.buildActivity(MainActivityWetalk.class, signUp(name, 1)).setup().get());
        runStartedServices();
        CreateDate date = new CreateDate();
        date.theme = "Coffee by the sea";
        date.datetime = "2030-06-01 18:00:00";
        final long[] id = new long[1];
        RequestFactory.publishDate(date).send(new JobTestSupport.Callback() {
            @Override
            public void successHC(ApiResponse response, int requestCode) {
                id[0] = response.getJson().optLong("date_id");
            }
        }, 112);
        waitFor("the published date", () -> id[0] != 0);
        return id[0];
    }
}
