/*
 * Checks that the my-posts page lists only the signed-in member's own posts, newest first. It then
 * checks that the publish bar starts the post editor and that the back button finishes the page.
 * Another account's post is made first, so a list that showed it would fail the exact comparison.
 */
package com.zentafen.wetalk.dynamic.detail;

import static com.zentafen.wetalk.JobTestSupport.publishText;
import static com.zentafen.wetalk.JobTestSupport.signIn;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.view.activity.PublishTrendsActivity;
import com.zentafen.wetalk.view.activity.TrendsMyselfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** My posts (TrendsMyselfActivity, opened from my home page), newest first, with the publish bar. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsJobTest {

    @Test
    public void myHomePageOpensMyPostsNewestFirst() {
        signIn("Someone else", 0);
        publishText("Not mine");
        signIn("Diarist", 1);
        publishText("Monday notes");
        publishText("Tuesday notes");

        TrendsMyselfActivity mine = JobTestSupport.openMyPosts();
        CommentListFragment list = (CommentListFragment) mine.getSupportFragmentManager().findFragmentById(R.id.comment_listview);
        waitFor("my posts are listed", () -> list.getAdapter().getPageList().size() > 0);
        // The exact list leaves out Not mine and puts Tuesday notes, the later post, first.
        assertEquals(Arrays.asList("Tuesday notes", "Monday notes"), JobTestSupport.contents(list));

        // The publish bar opens the post editor; Back leaves the page.
        mine.findViewById(R.id.bottom_layout).performClick();
        assertEquals(PublishTrendsActivity.class.getName(), JobTestSupport.nextStarted(mine).getComponent().getClassName());
        mine.findViewById(R.id.btn_trends_myself_back).performClick();
        // isFinishing being true shows the back button finished the page.
        assertTrue(mine.isFinishing());
    }
}
