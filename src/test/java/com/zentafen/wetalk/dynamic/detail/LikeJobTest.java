/*
 * Exercises likes from the feed's heart icon, checking each tap on the row's count text and on the
 * post as the server holds it. The second test loads a second page and scrolls back to the top
 * first. It checks that a tap on a first-page row still likes the post shown in that row. zanCount
 * calls idle before reading a row's count, and it finds the row by child index, so the row must be
 * on screen.
 */
package com.zentafen.wetalk.dynamic.detail;

import static com.zentafen.wetalk.JobTestSupport.openFeed;
import static com.zentafen.wetalk.JobTestSupport.postOnServer;
import static com.zentafen.wetalk.JobTestSupport.publishText;
import static com.zentafen.wetalk.JobTestSupport.signIn;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static com.zentafen.wetalk.dynamic.detail.FeedJobTest.adapterRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Like and unlike a post from the feed. */
@RunWith(RobolectricTestRunner.class)
public class LikeJobTest {

    @Test
    public void heartLikesThePostAndASecondTapTakesTheLikeBack() {
        signIn("Liked", 1);
        long postId = publishText("Like me");
        signIn("Liker", 0);
        RecyclerView list = openFeed().getView().findViewById(R.id.trends_recycler_view);
        assertEquals("Like me", adapterRows(list).get(0).getContent());

        // getChildAt(0) is the first visible row, which is the newest post while the list is at
        // its top.
        list.getChildAt(0).findViewById(R.id.heart_icon).performClick();
        waitFor("the count shows the like", () -> "1".equals(zanCount(list, 0)));
        Dynamic onServer = postOnServer(postId);
        assertEquals(1, onServer.getZanNo());
        assertTrue(onServer.getIsZan());

        // A second tap on the same heart takes the like back instead of adding another, so the
        // count and the server's flag both return to zero.
        list.getChildAt(0).findViewById(R.id.heart_icon).performClick();
        waitFor("the count drops again", () -> "0".equals(zanCount(list, 0)));
        onServer = postOnServer(postId);
        assertEquals(0, onServer.getZanNo());
        assertFalse(onServer.getIsZan());
    }

    /** After the next page is loaded, a like on a row of the first page goes to that row's post. */
    @Test
    public void likeOnTheFirstPageAfterLoadingMoreLikesTheTappedPost() {
        signIn("Busy poster", 1);
        long first = publishText("Older page post");
        // One older post, ten newer ones and the tapped one make twelve. Older page post therefore
        // falls onto the second page, and the newest, Tap this one, is row 0.
        for (int i = 0; i < 10; i++) {
            publishText("Newer post " + i);
        }
        long tapped = publishText("Tap this one");
        signIn("Scroller", 0);
        TrendsListFragment feed = openFeed();
        RecyclerView list = feed.getView().findViewById(R.id.trends_recycler_view);
        JobTestSupport.scrollToBottom(list);
        waitFor("the next page is appended", () -> adapterRows(list).size() > 10);
        // Scrolling back and settling are needed because getChildAt indexes visible children, not
        // adapter positions.
        list.scrollToPosition(0);
        JobTestSupport.settle();

        list.getChildAt(0).findViewById(R.id.heart_icon).performClick();
        waitFor("the tapped row shows the like", () -> "1".equals(zanCount(list, 0)));
        assertEquals(1, postOnServer(tapped).getZanNo());
        // The older post's count staying at 0 shows the like did not land on a post at a shifted
        // position after the append.
        assertEquals(0, postOnServer(first).getZanNo());
    }

    private static String zanCount(RecyclerView list, int row) {
        JobTestSupport.idle();
        return ((TextView) list.getChildAt(row).findViewById(R.id.zan_count)).getText().toString();
    }
}
