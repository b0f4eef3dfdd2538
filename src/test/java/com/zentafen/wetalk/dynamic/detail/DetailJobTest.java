/*
 * End-to-end Robolectric tests for the post detail screens, driven through the shared job helpers,
 * which sign members in, send the app's own requests and poll until a condition holds. The first
 * test posts twelve comments as the author, then opens the post from the feed as another member.
 * It checks that the detail shows the ten newest comments, and that the footer loads the other
 * two. The second test publishes a two-photo post and opens the photo wall through a preference.
 * From there it goes photo, then like button, then post detail, where the like bar sends a like.
 * It then re-creates the screen and checks the post is shown again.
 */
package com.zentafen.wetalk.dynamic.detail;

import static com.zentafen.wetalk.JobTestSupport.call;
import static com.zentafen.wetalk.JobTestSupport.nextStarted;
import static com.zentafen.wetalk.JobTestSupport.open;
import static com.zentafen.wetalk.JobTestSupport.openDetailFromFeed;
import static com.zentafen.wetalk.JobTestSupport.openFeed;
import static com.zentafen.wetalk.JobTestSupport.photoFile;
import static com.zentafen.wetalk.JobTestSupport.postOnServer;
import static com.zentafen.wetalk.JobTestSupport.publishText;
import static com.zentafen.wetalk.JobTestSupport.signIn;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PublishImgFileBean;
import com.zentafen.wetalk.view.activity.PhoneActivity;
import com.zentafen.wetalk.view.activity.PhotoDetailActivity;
import com.zentafen.wetalk.view.activity.TrendsVideoPicDetailActivity;

import com.zentafen.wetalk.api.RequestFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import common.util.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A post's detail screen with its comments, newest first, paged at the footer; and
 * the photo detail screen the photo wall opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailJobTest {

    @Test
    public void tappingAPostOpensItsDetailWithTheCommentsAndTheFooterLoadsOlderOnes() {
        signIn("Sea lover", 1);
        long postId = publishText("Look at the sea today");
        // Twelve comments are one more page than the first load of ten asserted below, so two are
        // left for the footer to fetch.
        for (int i = 1; i <= 12; i++) {
            call(RequestFactory.replyDynamic(postId, "Comment " + i, null));
        }
        // Switching members means the detail is read by someone other than the author.
        signIn("Visitor", 0);

        DynamicDetailFragment page = openDetailFromFeed(openFeed(), 0);
        assertEquals("Look at the sea today", page.headerView.descText.getText().toString());
        assertEquals("Sea lover", page.headerView.nameText.getText().toString());
        assertEquals(10, page.dynamic.getComments().size());
        // Newest first: the twelfth comment leads, while getCommentNo counts all twelve, including
        // those not yet loaded.
        assertEquals("Comment 12", page.dynamic.getComments().get(0).getContent());
        assertEquals(12, page.dynamic.getCommentNo());

        HeaderViewListAdapter rows = (HeaderViewListAdapter) page.commentList.getAdapter();
        // The header-wrapped adapter puts the footer in the last row, so clicking that row's view
        // asks for the older page.
        rows.getView(rows.getCount() - 1, null, page.commentList).performClick();
        waitFor("the older comments are appended", () -> page.dynamic.getComments().size() == 12);
        // After the append, index 11 holds the oldest comment, so the two pages together run from
        // newest to oldest.
        assertEquals("Comment 1", page.dynamic.getComments().get(11).getContent());
    }

    /** The photo wall's way in: a photo's like button opens the post that published it. */
    @Test
    public void photoDetailLoadsThePostAndItsLikeBarLikesIt() throws Exception {
        long photographer = signIn("Photographer", 1).getUserId();
        long postId = publishPhotos("Two shots from the hills", photoFile("hills1.png", 1), photoFile("hills2.png", 2));
        signIn("Admirer", 0);

        // The profile pages hand the member over in this preference before opening the photo wall.
        Preferences.putLong("videoAndPhoto_userId", photographer);
        PhoneActivity wall = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        RecyclerView grid = wall.findViewById(R.id.recyc_view);
        waitFor("the photo wall", () -> grid.getAdapter().getItemCount() == 2);
        // A RecyclerView binds no holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // nextStarted gives the intent the wall's click started, and open builds the photo screen
        // from it.
        PhotoDetailActivity photo = open(PhotoDetailActivity.class, nextStarted(wall));
        photo.findViewById(R.id.zan_layout).performClick();
        // The controller is kept so the same screen can be re-created at the end.
        ActivityController<TrendsVideoPicDetailActivity> detail = Robolectric.buildActivity(TrendsVideoPicDetailActivity.class, nextStarted(photo)).setup();
        TrendsDetailFragment page = loadedPage(detail.get());
        assertEquals("Two shots from the hills", page.headerView.descText.getText().toString());
        assertEquals(2, page.dynamic.getImgFileList().size());

        page.getView().findViewById(R.id.detail_like_bar).performClick();
        // The like is checked on the server by polling, because the request completes
        // asynchronously.
        waitFor("the like reaches the server", () -> postOnServer(postId).getZanNo() == 1);
        assertTrue(page.dynamic.getIsZan());

        // Turned: the screen is made again, and the page the framework re-creates shows the post.
        assertEquals("Two shots from the hills", loadedPage(detail.recreate().get()).headerView.descText.getText().toString());
    }

    /**
     * Polls the activity's fragments until a TrendsDetailFragment has its detailAdapter set, which
     * marks the post as loaded. If several match, the last one found is returned.
     */
    private static TrendsDetailFragment loadedPage(TrendsVideoPicDetailActivity detail) {
        TrendsDetailFragment[] page = new TrendsDetailFragment[1];
        waitFor("the post is loaded", () -> {
            for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TrendsDetailFragment && ((TrendsDetailFragment) fragment).detailAdapter != null) {
                    page[0] = (TrendsDetailFragment) fragment;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** Uploads the photos and publishes them as one post with the app's own requests; returns its id. */
    private static long publishPhotos(String content, File... photos) throws Exception {
        List<PublishImgFileBean> images = new ArrayList<>();
        for (File photo : photos) {
            // The 240 by 180 size sent with the upload is the same size recorded on the image
            // below.
            JSONObject uploaded = call(RequestFactory.uploadPhoto(photo, 0, null, null, null, 1, 240, 180));
            // A ret of 0 marks success, and the whole reply becomes the failure message.
            assertTrue(uploaded.toString(), uploaded.optInt("ret") == 0);
            PublishImgFileBean image = new PublishImgFileBean();
            image.setFileName(uploaded.optJSONObject("video_pic").optString("file_name"));
            image.setImgWidth(240);
            image.setImgHeight(180);
            images.add(image);
        }
        // All the uploaded file names go into one post, and its dynamic_id becomes the returned
        // id.
        JSONObject answer = call(RequestFactory.publishDynamic(content, 1, null, 1, new ArrayList<>(), 0, 0, null, images));
        assertTrue(answer.toString(), answer.optInt("ret") == 0);
        return answer.optLong("dynamic_id");
    }
}
