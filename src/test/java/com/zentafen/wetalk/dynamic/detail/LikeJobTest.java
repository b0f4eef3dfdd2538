package com.zentafen.wetalk.dynamic.detail;

import static com.zentafen.wetalk.dynamic.detail.FeedJobTest.adapterRows;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.call;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.openFeed;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.publishText;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.signUp;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 12, job 2: like and unlike a post from the feed. */
@RunWith(RobolectricTestRunner.class)
public class LikeJobTest {

    @Before
    public void setUp() {
        PostsTestSupport.prepareHost();
    }

    @Test
    public void heartLikesThePostAndASecondTapTakesTheLikeBack() {
        signUp("Liked", 1);
        long postId = publishText("Like me");
        signUp("Liker", 0);
        RecyclerView list = openFeed().getView().findViewById(R.id.trends_recycler_view);
        assertEquals("Like me", adapterRows(list).get(0).getContent());

        list.getChildAt(0).findViewById(R.id.heart_icon).performClick();
        waitFor("the count shows the like", () -> "1".equals(zanCount(list, 0)));
        Dynamic onServer = ApiJsonParser.parseDynamicDetail(call(RequestFactory.getDynamicList(postId, null, false, null, null)));
        assertEquals(1, onServer.getZanNo());
        assertTrue(onServer.getIsZan());

        list.getChildAt(0).findViewById(R.id.heart_icon).performClick();
        waitFor("the count drops again", () -> "0".equals(zanCount(list, 0)));
        onServer = ApiJsonParser.parseDynamicDetail(call(RequestFactory.getDynamicList(postId, null, false, null, null)));
        assertEquals(0, onServer.getZanNo());
        assertFalse(onServer.getIsZan());
    }

    /** After the next page is loaded, a like on a row of the first page goes to that row's post. */
    @Test
    public void likeOnTheFirstPageAfterLoadingMoreLikesTheTappedPost() {
        signUp("Busy poster", 1);
        long first = publishText("Older page post");
        for (int i = 0; i < 10; i++) {
            publishText("Newer post " + i);
        }
        long tapped = publishText("Tap this one");
        signUp("Scroller", 0);
        TrendsListFragment feed = openFeed();
        RecyclerView list = feed.getView().findViewById(R.id.trends_recycler_view);
        PostsTestSupport.scrollToBottom(list);
        waitFor("the next page is appended", () -> adapterRows(list).size() > 10);
        list.scrollToPosition(0);
        PostsTestSupport.settle();

        list.getChildAt(0).findViewById(R.id.heart_icon).performClick();
        waitFor("the tapped row shows the like", () -> "1".equals(zanCount(list, 0)));
        assertEquals(1, ApiJsonParser.parseDynamicDetail(call(RequestFactory.getDynamicList(tapped, null, false, null, null)))
                .getZanNo());
        assertEquals(0, ApiJsonParser.parseDynamicDetail(call(RequestFactory.getDynamicList(first, null, false, null, null)))
                .getZanNo());
    }

    private static String zanCount(RecyclerView list, int row) {
        PostsTestSupport.idle();
        return ((TextView) list.getChildAt(row).findViewById(R.id.zan_count)).getText().toString();
    }
}
