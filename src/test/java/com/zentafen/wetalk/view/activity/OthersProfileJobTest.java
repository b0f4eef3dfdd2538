/*
 * Checks another member's profile screen against the local server. In setUp each test registers
 * the member, with one photo, and then a visitor; openProfile opens the profile by user id as that
 * visitor. Outcomes are verified on the screen's views and on homeInfo, through the toasts and
 * popups Robolectric records, and by querying the server with RequestFactory and
 * JobTestSupport.call. The helpers text and ids only read values and hold no state between calls.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.dynamic.detail.PersonalInfoFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.message.TextMessage;

/** Another member's profile (MovingDetailsActivityWeTalk): view, follow, block, report, say hello. */
@RunWith(RobolectricTestRunner.class)
public class OthersProfileJobTest {
    /**
     * The member whose profile is opened: registered with sex 1 and one uploaded photo.
     */
    private User other;
    /**
     * The signed-in visitor; a test may replace this account before opening the profile.
     */
    private User me;

    @Before
    public void setUp() throws Exception {
        // switchTo signs in as the member so that the upload below is stored on their account.
        other = JobTestSupport.switchTo(JobTestSupport.register("Beachgoer", 1, "1997-04-21"));
        // One photo is uploaded so that the profile's picture list has exactly one item.
        JobTestSupport.upload("beach.png", 0);
        // The visitor is registered last, so every test begins signed in as the visitor.
        me = JobTestSupport.switchTo(JobTestSupport.register("Visitor", 0, "1992-10-10"));
    }

    /** Opens the profile the way the grid, the match cards and the video screen do. */
    private MovingDetailsActivityWeTalk openProfile() {
        // Only user_id is passed; the screen fetches everything else from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovingDetailsActivityWeTalk.class)
                .putExtra("user_id", other.getUserId());
        MovingDetailsActivityWeTalk profile = Robolectric.buildActivity(MovingDetailsActivityWeTalk.class, intent).setup().get();
        // homeInfo is filled from the profile reply. idle() then runs the posted UI work so that
        // the fragments and counts are drawn before any assertion.
        JobTestSupport.waitFor("the profile", () -> profile.homeInfo != null);
        JobTestSupport.idle();
        return profile;
    }

    private static String text(MovingDetailsActivityWeTalk profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /**
     * Collects the user_id of every entry under persons, in the server's order. A reply without
     * persons makes optJSONArray return null, and the loop then throws a NullPointerException.
     */
    private static List<Long> ids(JSONObject reply) {
        List<Long> ids = new ArrayList<>();
        JSONArray persons = reply.optJSONArray("persons");
        for (int i = 0; i < persons.length(); i++) {
            ids.add(persons.optJSONObject(i).optLong("user_id"));
        }
        return ids;
    }

    @Test
    public void profileShowsTheMemberTheirPhotosAndTheirHeadPicture() {
        MovingDetailsActivityWeTalk profile = openProfile();
        assertEquals(other.getName(), text(profile, R.id.tv_name));
        assertEquals(String.valueOf(other.getAge()), text(profile, R.id.tv_age));
        // A freshly registered member has no fans, so the count starts at "0".
        assertEquals("0", text(profile, R.id.tv_rencent_fans_cnt));
        PersonalInfoFragment info = null;
        // The details fragment is found by its type among the attached fragments; if several
        // matched, the last one would be kept.
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonalInfoFragment) {
                info = (PersonalInfoFragment) fragment;
            }
        }
        assertNotNull("the first page shows the member's details", info);
        assertEquals("ID:" + other.getUserId(), ((TextView) info.getView().findViewById(R.id.tv_my_info_id)).getText().toString());
        assertEquals(View.VISIBLE, info.getView().findViewById(R.id.rv_pic).getVisibility());
        // One item, matching the single photo uploaded in setUp.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) info.getView().findViewById(R.id.rv_pic)).getAdapter().getItemCount());

        // The right tab moves the pager to page 1 and swaps which indicator bar is visible.
        profile.findViewById(R.id.tab_right).performClick();
        assertEquals("the second page holds the member's posts", 1,
                ((android.support.v4.view.ViewPager) profile.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rightbar).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.leftbar).getVisibility());

        profile.findViewById(R.id.avatar).performClick();
        // The avatar tap starts the image screen with the member's full-size head URL as a Uri
        // extra.
        Intent photo = shadowOf(profile).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(Uri.parse(other.getHeadUrlSrc()), photo.getParcelableExtra("photoUri"));
        ImageDetailActivity photoScreen = Robolectric.buildActivity(ImageDetailActivity.class, photo).setup().get();
        // A Fresco controller on the image view shows that loading has started; the image itself
        // is not awaited.
        assertNotNull("the head picture is being loaded",
                ((SimpleDraweeView) photoScreen.findViewById(R.id.draweeview_image_detail)).getController());
    }

    @Test
    public void followShowsInTheFollowsListAndUnfollowTakesItOut() {
        MovingDetailsActivityWeTalk profile = openProfile();
        assertEquals(profile.getString(R.string.cmmMemrbi), text(profile, R.id.tv_left));
        profile.findViewById(R.id.tv_left).performClick();
        // Follow and unfollow share this button. Its label switches between the two strings as
        // getIsFollow changes between 1 and 0, and the fan count follows.
        JobTestSupport.waitFor("the follow", () -> profile.homeInfo.getIsFollow() == 1);
        assertEquals(profile.getString(R.string.cmWemfolloych), text(profile, R.id.tv_left));
        assertEquals("1", text(profile, R.id.tv_rencent_fans_cnt));
        // The server's follows list for the visitor must now contain the member.
        JSONObject follows = JobTestSupport.call(RequestFactory.followUserWithGoods(me.getUserId(), "1", null));
        assertTrue(ids(follows).contains(other.getUserId()));

        profile.findViewById(R.id.tv_left).performClick();
        JobTestSupport.waitFor("the unfollow", () -> profile.homeInfo.getIsFollow() == 0);
        assertEquals(profile.getString(R.string.cmmMemrbi), text(profile, R.id.tv_left));
        assertEquals("0", text(profile, R.id.tv_rencent_fans_cnt));
        follows = JobTestSupport.call(RequestFactory.followUserWithGoods(me.getUserId(), "1", null));
        assertFalse(ids(follows).contains(other.getUserId()));
    }

    @Test
    public void membersBothOfSexOneCannotFollowEachOther() {
        // Replaces the visitor with another sex 1 account, so both sides have sex 1 and the screen
        // refuses the follow.
        me = JobTestSupport.switchTo(JobTestSupport.register("Rival", 1, "1990-12-12"));
        MovingDetailsActivityWeTalk profile = openProfile();
        profile.findViewById(R.id.tv_left).performClick();
        // idle() runs the pending work so the toast is shown; there is no state change to wait
        // for, because getIsFollow must stay 0.
        JobTestSupport.idle();
        assertEquals(profile.getString(R.string.not_follow_each_other), ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), profile.homeInfo.getIsFollow());
        JSONObject follows = JobTestSupport.call(RequestFactory.followUserWithGoods(me.getUserId(), "1", null));
        // The server holds no follows for this account either.
        assertEquals(0, follows.optJSONArray("persons").length());
    }

    @Test
    public void blockPutsTheMemberOnTheBlacklistAndTheBlacklistCanTakeThemOff() {
        MovingDetailsActivityWeTalk profile = openProfile();
        profile.findViewById(R.id.iv_more).performClick();
        // The more menu opens as a PopupWindow and is read through the application shadow.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(profile.getString(R.string.Block), ((TextView) menu.findViewById(R.id.text_black)).getText().toString());
        menu.findViewById(R.id.ll_blacklist).performClick();
        JobTestSupport.waitFor("the block", () -> profile.homeInfo.getIsBlack() == 1);
        assertEquals(profile.getString(R.string.cmWemadatoh), ShadowToast.getTextOfLatestToast());

        UserBlackListActivity blacklist = Robolectric.buildActivity(UserBlackListActivity.class).setup().get();
        ListView rows = blacklist.findViewById(R.id.user_black_list);
        // The blacklist screen loads its rows from the server, so the test waits for a non-empty
        // adapter before checking that there is exactly one row.
        JobTestSupport.waitFor("the blacklist", () -> rows.getAdapter().getCount() > 0);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(other.getUserId(), ((User) rows.getAdapter().getItem(0)).getUserId());
        // populateItems lays out the ListView's children so that getChildAt(0) returns a real row
        // to tap.
        shadowOf(rows).populateItems();
        rows.getChildAt(0).performClick();
        JobTestSupport.idle();
        // A tap on the row opens the blocked member's profile, passing their user_id.
        Intent fromBlacklist = shadowOf(blacklist).getNextStartedActivity();
        assertEquals(MovingDetailsActivityWeTalk.class.getName(), fromBlacklist.getComponent().getClassName());
        assertEquals(other.getUserId().longValue(), fromBlacklist.getLongExtra("user_id", 0));
        // A long press opens a dialog whose first item removes the block; performItemClick at
        // position 0 selects that item.
        rows.getChildAt(0).performLongClick();
        JobTestSupport.idle();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        JobTestSupport.waitFor("the unblock", () -> rows.getAdapter().getCount() == 0);
        // The server's blacklist must be empty afterwards, not only the list on screen.
        assertEquals(0, JobTestSupport.call(RequestFactory.getSettings()).optJSONArray("persons").length());
    }

    @Test
    public void unblockFromTheProfileMenu() {
        MovingDetailsActivityWeTalk profile = openProfile();
        profile.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_blacklist).performClick();
        JobTestSupport.waitFor("the block", () -> profile.homeInfo.getIsBlack() == 1);

        profile.findViewById(R.id.iv_more).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // After the block, the reopened menu's label reads the remove-block string instead of the
        // block string.
        assertEquals(profile.getString(R.string.RemoveBlock), ((TextView) menu.findViewById(R.id.text_black)).getText().toString());
        menu.findViewById(R.id.ll_blacklist).performClick();
        JobTestSupport.waitFor("the unblock", () -> profile.homeInfo.getIsBlack() == 0);
        assertEquals(0, JobTestSupport.call(RequestFactory.getSettings()).optJSONArray("persons").length());
    }

    @Test
    public void reportReachesTheServer() {
        MovingDetailsActivityWeTalk profile = openProfile();
        profile.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_impeach).performClick();
        // The report toast shows only after the server replies, so the wait polls for its text.
        JobTestSupport.waitFor("the report", () -> profile.getString(R.string.cwMReprw).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(profile.getString(R.string.cwMReprw), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sayHelloSendsTheGreetingQuestionAsAnImMessage() throws Exception {
        MovingDetailsActivityWeTalk profile = openProfile();
        profile.findViewById(R.id.tv_say_hello).performClick();
        // history() reads the local IM conversation with the member; the wait ends once the
        // greeting message has been stored.
        JobTestSupport.waitFor("the greeting sent", () -> !JobTestSupport.history(other.getUserId()).isEmpty());
        TextMessage greeting = (TextMessage) JobTestSupport.history(other.getUserId()).get(0).getContent();
        assertTrue(greeting.getContent().length() > 0);
        // The greeting is a TextMessage whose extra JSON carries extratype "sayhello", which tells
        // it apart from an ordinary chat line.
        assertEquals("sayhello", new JSONObject(greeting.getExtra()).optString("extratype"));

        MovingDetailsActivityWeTalk again = openProfile();
        // Reopening the profile shows the already-greeted label on the hello button.
        assertEquals("a member is greeted once", again.getString(R.string.csXIpeiE), text(again, R.id.tv_say_hello));

        // The greeted member's chat offers the answers by their texts.
        JobTestSupport.switchTo(other);
        // Clears earlier starts so that the next started activity is the chat opened below.
        shadowOf(JobTestSupport.app()).clearNextStartedActivities();
        RongIM.getInstance().startPrivateChat(JobTestSupport.app(), String.valueOf(me.getUserId()), me.getName());
        // startPrivateChat only fires an intent; the chat activity is built here from that intent.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(JobTestSupport.app()).getNextStartedActivity()).setup().get();
        // The wait passes once the chat's list view exists and shows one of the answer texts
        // offered for the greeting question.
        JobTestSupport.waitFor("the answers", () -> chat.findViewById(R.id.listView) != null
                && JobTestSupport.texts(chat.findViewById(R.id.listView)).contains("Going out with friends"));
    }
}
