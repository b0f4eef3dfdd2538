/*
 * Covers three ways a man replies to a woman's date, each checked in DateStore and in her message
 * history. The publish helper creates her date from her own account. The man is then made the
 * app's user, either by signing up through the main activity or by JobTestSupport.signIn. Some
 * screens are started by other screens, so each started intent is taken from a shadow and built by
 * hand. The chat path needs the reply privilege paid first: the pay screen sets a preference flag
 * keyed by date id, and the reply clears it.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.app;
import static com.zentafen.wetalk.JobTestSupport.deliver;
import static com.zentafen.wetalk.JobTestSupport.grant;
import static com.zentafen.wetalk.JobTestSupport.history;
import static com.zentafen.wetalk.JobTestSupport.postAs;
import static com.zentafen.wetalk.JobTestSupport.refreshDataConfig;
import static com.zentafen.wetalk.JobTestSupport.register;
import static com.zentafen.wetalk.JobTestSupport.runStartedServices;
import static com.zentafen.wetalk.JobTestSupport.signUp;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.DateStore;
import com.zentafen.wetalk.server.Store;
import com.zentafen.wetalk.utils.MessageExtraJson;

import io.rong.imkit.RongIM;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import common.util.Preferences;

/**
 * Replying to ("accepting") a member's date: from her dates, reached from her profile,
 * from the date's detail, and from the chat after paying the reply privilege; the sponsor gets the
 * reply message.
 */
@RunWith(RobolectricTestRunner.class)
public class DateReplyJobTest {

    @Test
    public void aMemberRepliesFromTheSponsorsDateList() throws Exception {
        User asha = register("Asha", 1, "1996-05-05");
        long hike = publish(asha, "Weekend hike");
        // Signing up through the main activity makes Ravi the current user; the started services
        // are then run so their work is done before the profile opens.
        Robolectric.buildActivity(MainActivityWetalk.class, signUp("Ravi", 0)).setup().get();
        runStartedServices();

        // The profile screen takes whose profile to show from this preference.
        Preferences.put("othersHome_userId", asha.getUserId());
        OldOthersHomeActivity home = Robolectric.buildActivity(OldOthersHomeActivity.class).setup().get();
        // personalHome being non-null marks that her profile has loaded, so the button tapped next
        // has data behind it.
        waitFor("her profile", () -> home.personalHome != null);
        home.findViewById(R.id.layout_publish_date).performClick();
        // The dates screen is built from the intent the profile started.
        PublishDateActivity dates = Robolectric.buildActivity(PublishDateActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = dates.findViewById(R.id.listview);
        waitFor("her dates", () -> dates.dateList.getCount() == 1);
        // The list has header views, so the row is taken from the wrapped adapter.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        row.findViewById(R.id.layout_item_reply).performClick();
        waitFor("the reply", () -> dates.getString(R.string.text_reply_success).equals(ShadowToast.getTextOfLatestToast()));

        // The reply is stored under the signed-in member's id.
        assertTrue(DateStore.get().replyOf(DateStore.get().date(hike), BaseApplication.getUserId()) != null);
        TextMessage sent = (TextMessage) history(asha.getUserId()).get(0).getContent();
        assertEquals("addreply", new JSONObject(sent.getExtra()).optString("extratype"));
        // The extra JSON carries the date id, tying the message to this date.
        assertEquals(hike, new JSONObject(sent.getExtra()).optLong("date_id"));
    }

    @Test
    public void aMemberRepliesFromTheDatesDetail() throws Exception {
        User asha = register("Lina", 1, "1996-05-05");
        long walk = publish(asha, "Evening walk");
        JobTestSupport.signIn("Omar", 0);
        DetailDataActivitiy detail = JobTestSupport.openDate(walk);

        detail.findViewById(R.id.detail_action_layout).performClick();
        // The detail starts the reply screen for a result, so its intent is peeked from the
        // pending results and the screen is opened with it.
        ReplyDateActivity reply = JobTestSupport.open(ReplyDateActivity.class, shadowOf(detail).peekNextStartedActivityForResult().intent);
        assertEquals("Evening walk", ((TextView) reply.findViewById(R.id.reply_date_theme)).getText().toString());
        ((EditText) reply.findViewById(R.id.reply_date_message)).setText("I'd love to come");
        reply.findViewById(R.id.reply_date_send).performClick();
        // The reply screen closes once the reply has been stored.
        waitFor("the reply", reply::isFinishing);
        assertEquals("I'd love to come", DateStore.get().replyOf(DateStore.get().date(walk), BaseApplication.getUserId()).message);
        TextMessage sent = (TextMessage) history(asha.getUserId()).get(0).getContent();
        assertEquals("addreply", new JSONObject(sent.getExtra()).optString("extratype"));

        // The reply screen's result is handed back to the detail, which then updates its own
        // state.
        PublishPhotosJobTest.returnResult(reply, detail);
        // isReply 1, the hidden action button and a reply count of "1" are all expected once that
        // result is handled.
        assertEquals(1, detail.appointment.getIsReply().intValue());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_action_layout).getVisibility());
        assertEquals("1", ((TextView) detail.findViewById(R.id.detail_reply_count)).getText().toString());
    }

    @Test
    public void aMemberPaysTheReplyPrivilegeAndRepliesFromTheChat() throws Exception {
        User asha = register("Meera", 1, "1996-05-05");
        long film = publish(asha, "Film night");
        Robolectric.buildActivity(MainActivityWetalk.class, signUp("Dev", 0)).setup().get();
        runStartedServices();
        // The backend's record of coins bought; the data config brings the balance.
        Store store = Store.get();
        synchronized (store) {
            // 10 coins is exactly the price: the balance ends at 0 after paying, as checked below.
            store.member(BaseApplication.getUserId()).coin = 10;
        }
        // The app reads the new balance from the refreshed data config.
        refreshDataConfig();

        // The date screens keep the date before they open the pay screen.
        Preferences.put("ReplyDate_dateId", film);
        // The pay screen reads the date from ReplyDate_dateId, which is set just above.
        PayReplyDateActivity pay = Robolectric.buildActivity(PayReplyDateActivity.class).setup().get();
        pay.findViewById(R.id.btn_reply_pay).performClick();
        waitFor("the privilege", pay::isFinishing);
        // Paying leaves "yes" under a key made of the charge_reply_date_success prefix followed by
        // the date id.
        assertEquals("yes", Preferences.getString("charge_reply_date_success" + film));
        assertEquals(0, store.member(BaseApplication.getUserId()).coin, 0);

        // Her invitation to the date arrives in the chat.
        RichContentMessage invite = RichContentMessage.obtain("Film", "Film night", "");
        // The invitedate extra names the date, so the chat offers the reply button for it.
        invite.setExtra(MessageExtraJson.buildDateExtra("invitedate", film, 0, "2030-07-01", "", 0));
        deliver(asha.getUserId(), invite, 0);
        // startPrivateChat only records an intent; ChatActivity is built from it by hand.
        RongIM.getInstance().startPrivateChat(app(), String.valueOf(asha.getUserId()), "Meera");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        waitFor("the reply button", () -> chat.findViewById(R.id.add_layout).isShown());
        chat.findViewById(R.id.add_layout).performClick();
        waitFor("the reply", () -> chat.getString(R.string.reply_sent).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(DateStore.get().replyOf(DateStore.get().date(film), BaseApplication.getUserId()) != null);
        // The reply uses up the paid privilege, so its flag is gone afterwards.
        assertNull(Preferences.getString("charge_reply_date_success" + film));
        TextMessage sent = (TextMessage) history(asha.getUserId()).get(0).getContent();
        assertEquals("addreply", new JSONObject(sent.getExtra()).optString("extratype"));
    }

    /** The member publishes a date from her own device (a VIP publishes without the privilege). */
    private static long publish(User member, String theme) throws Exception {
        // grant is applied before the create call so that the call is accepted.
        grant(member.getUserId(), 1, 0);
        JSONObject reply = postAs(member, "/date/create", new JSONObject().put("theme", theme)
                .put("datetime", "2030-07-01 20:00:00").put("address", "Juhu").put("date_type", "Movie"));
        // The server's answer is the failure message if ret is non-zero.
        assertEquals(reply.toString(), 0, reply.optInt("ret"));
        return reply.optLong("date_id");
    }
}
