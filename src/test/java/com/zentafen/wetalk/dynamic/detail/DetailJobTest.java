package com.zentafen.wetalk.dynamic.detail;

import static com.zentafen.wetalk.JobTestSupport.call;
import static com.zentafen.wetalk.JobTestSupport.openDetailFromFeed;
import static com.zentafen.wetalk.JobTestSupport.openFeed;
import static com.zentafen.wetalk.JobTestSupport.photoFile;
import static com.zentafen.wetalk.JobTestSupport.postOnServer;
import static com.zentafen.wetalk.JobTestSupport.publishText;
import static com.zentafen.wetalk.JobTestSupport.signIn;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.PublishImgFileBean;
import com.zentafen.wetalk.view.activity.TrendsVideoPicDetailActivity;

import com.zentafen.wetalk.api.RequestFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Issue 12, job 3: a post's detail screen with its comments, newest first, paged at the footer; and
 * the photo detail screen the photo wall opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailJobTest {

    @Test
    public void tappingAPostOpensItsDetailWithTheCommentsAndTheFooterLoadsOlderOnes() {
        signIn("Sea lover", 1);
        long postId = publishText("Look at the sea today");
        for (int i = 1; i <= 12; i++) {
            call(RequestFactory.replyDynamic(postId, "Comment " + i, null));
        }
        signIn("Visitor", 0);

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
        signIn("Photographer", 1);
        long postId = publishPhotos("Two shots from the hills", photoFile("hills1.png", 1), photoFile("hills2.png", 2));
        signIn("Admirer", 0);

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
        waitFor("the like reaches the server", () -> postOnServer(postId).getZanNo() == 1);
        assertTrue(page[0].dynamic.getIsZan());
    }

    /** Uploads the photos and publishes them as one post with the app's own requests; returns its id. */
    private static long publishPhotos(String content, File... photos) throws Exception {
        List<PublishImgFileBean> images = new ArrayList<>();
        for (File photo : photos) {
            JSONObject uploaded = call(RequestFactory.uploadPhoto(photo, 0, null, null, null, 1, 240, 180));
            assertTrue(uploaded.toString(), uploaded.optInt("ret") == 0);
            PublishImgFileBean image = new PublishImgFileBean();
            image.setFileName(uploaded.optJSONObject("video_pic").optString("file_name"));
            image.setImgWidth(240);
            image.setImgHeight(180);
            images.add(image);
        }
        JSONObject answer = call(RequestFactory.publishDynamic(content, 1, null, 1, new ArrayList<>(), 0, 0, null, images));
        assertTrue(answer.toString(), answer.optInt("ret") == 0);
        return answer.optLong("dynamic_id");
    }
}
