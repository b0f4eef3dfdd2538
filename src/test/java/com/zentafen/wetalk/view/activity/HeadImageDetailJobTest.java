/*
 * Builds a member with two uploaded photos. Then, as a second user, it finds that member in the
 * recommended-users list and opens the legacy photo viewer with the User object exactly as the
 * list parser produced it. The viewer fills its pager asynchronously, so the test waits and then
 * expects the head picture plus both photos. It then sends a greeting and checks that the button
 * is disabled with the sent label. Finally it opens the member's home page, which receives the
 * user id through Preferences rather than the intent.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.util.Preferences;

/** The legacy photo viewer of a listed member (HeadImageDetailActivity): photos, say hello, home page. */
@RunWith(RobolectricTestRunner.class)
public class HeadImageDetailJobTest {

    @Test
    public void photosOfAListedMemberAndAGreetingFromThem() throws Exception {
        // switchTo makes the newly registered member the acting user, so the two uploads that
        // follow belong to them.
        User other = JobTestSupport.switchTo(JobTestSupport.register("Gardener", 1, "1995-05-25"));
        JobTestSupport.upload("garden.png", 0);
        JobTestSupport.upload("river.png", 0);
        // Switching to a second account makes the viewer someone other than the photo owner.
        JobTestSupport.switchTo(JobTestSupport.register("Viewer", 0, "1988-08-18"));
        // The legacy nearby list hands over the member as the list parser built it.
        User listed = null;
        // Scans the returned page of recommended users for the owner. If the owner is absent,
        // listed stays null and the viewer receives a null extra.
        for (User user : ApiJsonParser.parseUserPageByTimeMark(
                JobTestSupport.call(RequestFactory.getRecommendUsers(0, 2, 0, -1, 0, 0))).getList()) {
            if (user.getUserId().equals(other.getUserId())) {
                listed = user;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadImageDetailActivity.class).putExtra("showUser", listed);
        HeadImageDetailActivity viewer = Robolectric.buildActivity(HeadImageDetailActivity.class, intent).setup().get();
        ViewPager pages = viewer.findViewById(R.id.photoview_pager);
        // The adapter's count grows only once the photo request returns, so waiting for more than
        // one page keeps the assertion off a partly filled pager.
        JobTestSupport.waitFor("the photos", () -> pages.getAdapter().getCount() > 1);
        assertEquals("the head picture and the two photos", 3, pages.getAdapter().getCount());

        viewer.findViewById(R.id.say_hello_layout).performClick();
        // The greeting is sent in the background; the button turning disabled marks its reply,
        // after which the label shows the sent text and no second greeting can start.
        JobTestSupport.waitFor("the greeting", () -> !viewer.findViewById(R.id.say_hello_layout).isEnabled());
        assertEquals(viewer.getString(R.string.label_say_hello_sent), ((TextView) viewer.findViewById(R.id.say_hello_text)).getText().toString());
        assertFalse(viewer.findViewById(R.id.say_hello_layout).isEnabled());

        viewer.findViewById(R.id.btnUserHome).performClick();
        Intent home = shadowOf(viewer).getNextStartedActivity();
        assertEquals(OldOthersHomeActivity.class.getName(), home.getComponent().getClassName());
        // The home screen gets the member's id through the shared preference key, not an intent
        // extra, so the check reads Preferences.
        assertEquals(other.getUserId().longValue(), Preferences.getLong("othersHome_userId"));
    }
}
