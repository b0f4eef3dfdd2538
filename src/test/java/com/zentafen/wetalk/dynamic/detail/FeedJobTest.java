/*
 * Checks paging in the home feed. One member publishes eleven posts and another reads them: the
 * first page shows the ten newest, and a pull to refresh brings a fresh post to the top while
 * keeping the page at ten rows. Scrolling to the bottom then appends the rest. adapterRows reads
 * the rows straight from the DynamicAdapter2 and is shared with LikeJobTest.
 */
package com.zentafen.wetalk.dynamic.detail;

import static com.zentafen.wetalk.JobTestSupport.openFeed;
import static com.zentafen.wetalk.JobTestSupport.publishText;
import static com.zentafen.wetalk.JobTestSupport.signIn;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.view.adapter.DynamicAdapter2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home feed of posts, newest first, refreshed by a pull, with a further page at the bottom. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobTest {

    @Test
    public void feedShowsNewestPostsFirstRefreshesAndAppendsTheNextPageAtTheBottom() {
        signIn("Poster", 1);
        // Eleven posts are one more than a page of ten, so the first page ends at Feed post 2 and
        // Feed post 1 is left for the next page.
        for (int i = 1; i <= 11; i++) {
            publishText("Feed post " + i);
        }
        signIn("Reader", 0);

        TrendsListFragment feed = openFeed();
        RecyclerView list = feed.getView().findViewById(R.id.trends_recycler_view);
        List<Dynamic> rows = adapterRows(list);
        assertEquals(10, rows.size());
        assertEquals("Feed post 11", rows.get(0).getContent());
        assertEquals("Feed post 2", rows.get(9).getContent());
        assertEquals("Poster", rows.get(0).getUser().getName());

        publishText("Reader's own post");
        JobTestSupport.pullToRefresh(feed);
        waitFor("the refresh shows the new post on top", () -> "Reader's own post".equals(adapterRows(list).get(0).getContent()));
        // The refreshed first page still has ten rows: the new post on top pushes Feed post 2 off
        // its end.
        assertEquals(10, adapterRows(list).size());

        JobTestSupport.scrollToBottom(list);
        waitFor("the next page is appended", () -> adapterRows(list).size() > 10);
        assertEquals("Reader's own post", adapterRows(list).get(0).getContent());
        // Index 10 is the first appended row, Feed post 2, the post the refresh pushed off the
        // first page.
        assertEquals("Feed post 2", adapterRows(list).get(10).getContent());
    }

    static List<Dynamic> adapterRows(RecyclerView list) {
        return ((DynamicAdapter2) list.getAdapter()).getData();
    }
}
