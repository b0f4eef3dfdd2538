package com.zentafen.wetalk.dynamic.detail;

import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.call;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.openDetailFromFeed;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.openFeed;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.publishText;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.signUp;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.waitFor;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.photoFile;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.publishPhotos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.view.activity.TrendsVideoPicDetailActivity;

import com.zentafen.wetalk.api.RequestFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Issue 12, job 3: a post's detail screen with its comments, newest first, paged at the footer; and
 * the photo detail screen the photo wall opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailJobTest {

    @Before
    public void setUp() {
        PostsTestSupport.prepareHost();
    }

    @Test
    public void tappingAPostOpensItsDetailWithTheCommentsAndTheFooterLoadsOlderOnes() {
        signUp("Sea lover", 1);
        long postId = publishText("Look at the sea today");
        for (int i = 1; i <= 12; i++) {
            call(RequestFactory.replyDynamic(postId, "Comment " + i, null));
        }
        signUp("Visitor", 0);

        DynamicDetailFragment page = openDetailFromFeed(openFeed(), 0);
        assertEquals("Look at the sea today", page.headerView.descText.getText().toString());
        assertEquals("Sea lover", page.headerView.nameText.getText().toString());
        assertEquals(10, page.dynamic.getComments().size());
        assertEquals("Comment 12", page.dynamic.getComments().get(0).getContent());
        assertEquals(12, page.dynamic.getCommentNo());

        HeaderViewListAdapter rows = (HeaderViewListAdapter) page.commentList.getAdapter();
        rows.getView(rows.getCount() - 1, null, page.commentList).performClick();
        waitFor("the older comments are appended", () -> page.dynamic.getComments().size() == 12);
        assertEquals("Comment 1", page.dynamic.getComments().get(11).getContent());
    }

    /** The photo wall's way in: TrendsVideoPicDetailActivity pages through posts given as a list. */
    @Test
    public void photoDetailLoadsThePostAndItsLikeBarLikesIt() throws Exception {
        signUp("Photographer", 1);
        long postId = publishPhotos("Two shots from the hills", photoFile("hills1.png", 1), photoFile("hills2.png", 2));
        signUp("Admirer", 0);

        Dynamic shown = new Dynamic();
        shown.setDynamicId(postId);
        shown.setDynamicType(1);
        shown.setLinkedType(1);
        ArrayList<Dynamic> list = new ArrayList<>();
        list.add(shown);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsVideoPicDetailActivity.class)
                .putExtra("dynamic", list).putExtra("p", 0);
        TrendsVideoPicDetailActivity detail = Robolectric.buildActivity(TrendsVideoPicDetailActivity.class, intent).setup().get();
        TrendsDetailFragment[] page = new TrendsDetailFragment[1];
        waitFor("the post is loaded", () -> {
            for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TrendsDetailFragment && ((TrendsDetailFragment) fragment).detailAdapter != null) {
                    page[0] = (TrendsDetailFragment) fragment;
                }
            }
            return page[0] != null;
        });
        assertEquals("Two shots from the hills", page[0].headerView.descText.getText().toString());
        assertEquals(2, page[0].dynamic.getImgFileList().size());

        page[0].getView().findViewById(R.id.detail_like_bar).performClick();
        waitFor("the like reaches the server", () ->
                ApiJsonParser.parseDynamicDetail(call(RequestFactory.getDynamicList(postId, null, false, null, null))).getZanNo() == 1);
        assertTrue(page[0].dynamic.getIsZan());
    }
}
