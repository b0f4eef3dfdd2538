/*
 * Exercises the older profile page in a single test, so each step runs on the state the step
 * before it left. The page loads the member named in a preference, and the gift row hands that
 * member to the mall. Following raises the fan count, and the chat button greets. The overflow
 * popup first reports the member and then blocks them. Results are checked on the page's fields
 * and also by calling the server through RequestFactory, so the screen and the server must agree.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import common.util.Preferences;

/** The legacy profile page (OldOthersHomeActivity): view, the mall for a gift, follow, greet, report and block. */
@RunWith(RobolectricTestRunner.class)
public class OldOthersHomeJobTest {

    @Test
    public void legacyProfileFollowsGreetsReportsAndBlocks() {
        // Registered first so that the member exists on the server; the test then switches to a
        // different account to view them.
        User other = JobTestSupport.register("Neighbour", 1, "1996-06-06");
        // The gift row shows only while presents are closed.
        System.setProperty("localapi.presentsClosed", "true");
        try {
            JobTestSupport.switchTo(JobTestSupport.register("Visitor", 0, "1989-09-09"));
        } finally {
            // Cleared in finally so that a failed switch does not leave presents closed for later
            // tests, since system properties outlive a single test.
            System.clearProperty("localapi.presentsClosed");
        }
        // The legacy lists hand the member over in this preference before opening the page.
        Preferences.put("othersHome_userId", other.getUserId().longValue());
        // setup() takes the activity through create, start and resume, which begins loading the
        // member named in the preference.
        OldOthersHomeActivity home = Robolectric.buildActivity(OldOthersHomeActivity.class).setup().get();
        // otherUser is set once the profile reply arrives; reading the views before that would
        // find them empty.
        JobTestSupport.waitFor("the profile", () -> home.otherUser != null);
        assertEquals(other.getName(), ((TextView) home.findViewById(R.id.text_name)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_gift).getVisibility());
        home.findViewById(R.id.layout_gift).performClick();
        JobTestSupport.waitForStart(home, MallActivity.class);
        // The mall learns its recipient from BaseApplication.lastUser, so this checks the
        // hand-over rather than the mall screen itself.
        assertEquals(other.getUserId(), BaseApplication.lastUser.getUserId());
        // Robolectric keeps static fields between tests: this mall visit's member must not carry over.
        BaseApplication.lastUser = null;

        home.findViewById(R.id.button_follow).performClick();
        // The follow runs asynchronously. getIsFollow() turning 1 marks the reply, and by then the
        // toast and the fan count have been updated.
        JobTestSupport.waitFor("the follow", () -> home.personalHome.getIsFollow() == 1);
        assertEquals(home.getString(R.string.follow_success), ShadowToast.getTextOfLatestToast());
        // A freshly registered member has no fans, so a single follow gives "1".
        assertEquals("1", ((TextView) home.findViewById(R.id.text_fans_count)).getText().toString());

        home.findViewById(R.id.layout_chat_button).performClick();
        // The wait ends once the member's hello step reads 0 after the chat button has sent the
        // greeting.
        JobTestSupport.waitFor("the greeting", () -> home.otherUser.getSayHelloStep() == 0);

        home.findViewById(R.id.btn_black_list).performClick();
        // The menu is a PopupWindow, so it is found through the application shadow's latest popup
        // and not among the activity's views.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.layout_report_menu).performClick();
        JobTestSupport.waitFor("the report", () -> home.getString(R.string.report_accoster_success).equals(ShadowToast.getTextOfLatestToast()));

        home.findViewById(R.id.btn_black_list).performClick();
        // The popup content is fetched again after the second tap; its block label still offers to
        // add the member because they are not yet blocked.
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(home.getString(R.string.action_add_black), ((TextView) menu.findViewById(R.id.text_black_menu)).getText().toString());
        menu.findViewById(R.id.layout_black_menu).performClick();
        JobTestSupport.waitFor("the block", () -> home.personalHome.getIsBlack() == 1);
        // getSettings returns the blacklist under persons, and the blocked member must be its
        // first entry.
        JSONArray blacklist = JobTestSupport.call(RequestFactory.getSettings()).optJSONArray("persons");
        assertEquals(other.getUserId().longValue(), blacklist.optJSONObject(0).optLong("user_id"));
        // The same follows query that the follow step filled now returns no persons, which shows
        // that blocking removed the earlier follow.
        assertTrue("blocking ends the follow", JobTestSupport.call(RequestFactory.followUserWithGoods(BaseApplication.getUserId(), "1", null))
                .optJSONArray("persons").length() == 0);
    }
}
