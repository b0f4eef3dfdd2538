/*
 * Puts a photo post through a failed publish and a retry from the queue screen. The publish
 * endpoint is made unavailable by a system property, so the upload succeeds and the publish call
 * fails. The queue entry in PublishStateStore turns to state 2 with the uploaded file name kept.
 * My posts then shows the failed state bar, which leads to TrendsUploadStateActivity; confirming a
 * row there reopens the publish screen in retry mode. The retry must empty the queue, hide the
 * state bar and put the post on the server with a single image.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.call;
import static com.zentafen.wetalk.JobTestSupport.openFeed;
import static com.zentafen.wetalk.JobTestSupport.photoFile;
import static com.zentafen.wetalk.JobTestSupport.postOnServer;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signIn;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.PublishStateBean;
import com.zentafen.wetalk.dynamic.detail.CommentListFragment;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.utils.PublishStateStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The upload queue. A post whose publish call fails stays in the queue as failed;
 * the state bar leads to the queue screen, where a retry publishes it without uploading the photos
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishQueueJobTest {

    /**
     * Runs even when the test fails midway, so the disabled endpoint cannot affect later tests.
     */
    @After
    public void serverBack() {
        System.clearProperty("localapi.unavailable");
    }

    @Test
    public void failedPostIsShownAndItsRetryPublishesIt() {
        signIn("Market visitor", 1);
        File photo = photoFile("market.png", 21);
        JobTestSupport.DeviceMedia.show(Arrays.asList(photo), Collections.<File>emptyList());
        PublishTrendsActivity publish = PublishTextJobTest.openPublishScreen(openFeed());
        PhotosSelectorActivity picker = PublishPhotosJobTest.openGallery(publish);
        GridView photos = picker.findViewById(R.id.photo_grid);
        waitFor("the gallery shows the photo", () -> photos.getAdapter().getCount() == 1);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.photo).performClick();
        settle();
        picker.findViewById(R.id.layout_done).performClick();
        PublishPhotosJobTest.returnResult(picker, publish);
        ((EditText) publish.findViewById(R.id.activity_publish_trends_info)).setText("Market morning");

        // The backend is down for publishing: the photo is uploaded, the publish call fails.
        System.setProperty("localapi.unavailable", "/dynamic/dynamic_publish");
        publish.findViewById(R.id.publish_trends_title_right_icon).performClick();
        // The entry is already in the queue when the click returns, so index 0 can be read
        // straight away.
        PublishStateBean queued = PublishStateStore.publishStates.get(0);
        assertEquals("Market morning", queued.getContent());
        // State 2 is the value this test treats as failed, and the state bar below reads "failed"
        // for it.
        waitFor("the post is marked failed", () -> queued.getState() == 2);
        // A file name that is not empty shows the photo upload finished before the publish failed,
        // so the retry has nothing to upload.
        assertFalse(queued.getImgFileList().get(0).getFileName().isEmpty());
        // The endpoint is restored before the retry, so the retry reaches the server.
        System.clearProperty("localapi.unavailable");

        TrendsMyselfActivity mine = JobTestSupport.openMyPosts();
        assertEquals(mine.getString(R.string.trend_state_failed), ((TextView) mine.findViewById(R.id.state_text)).getText().toString());
        mine.findViewById(R.id.view_state_layout).performClick();
        Intent started = shadowOf(mine).getNextStartedActivity();
        TrendsUploadStateActivity queue = Robolectric.buildActivity(TrendsUploadStateActivity.class, started).setup().get();
        ListView rows = queue.findViewById(R.id.circle_list_lv);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(queue.getString(R.string.trends_upload_retry), ((TextView) row.findViewById(R.id.stateText)).getText().toString());
        // Clicking the row asks for confirmation; the dialog's yes button starts the retry.
        rows.performItemClick(row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_confirm_yes).performClick();

        started = shadowOf(queue).getNextStartedActivity();
        // Retry mode is marked by "DynamicUploadState", where the feed's publish button passes
        // "Dynamic".
        assertEquals("DynamicUploadState", started.getStringExtra("PublishDynamic"));
        PublishTrendsActivity retry = Robolectric.buildActivity(PublishTrendsActivity.class, started).setup().get();
        // The retry screen is filled with the queued content, so submitting it as it stands
        // publishes the same post.
        assertEquals("Market morning", ((EditText) retry.findViewById(R.id.activity_publish_trends_info)).getText().toString());
        retry.findViewById(R.id.publish_trends_title_right_icon).performClick();
        // The queue must lose this entry and end empty, so a retry that left a second copy behind
        // would fail here.
        waitFor("the retry publishes the post", () -> !PublishStateStore.publishStates.contains(queued)
                && PublishStateStore.publishStates.isEmpty());

        CommentListFragment list = (CommentListFragment) mine.getSupportFragmentManager().findFragmentById(R.id.comment_listview);
        waitFor("my posts show the published post", () -> JobTestSupport.contents(list).contains("Market morning"));
        // The state bar hides once no queued post remains.
        assertTrue(mine.findViewById(R.id.view_state_layout).getVisibility() != View.VISIBLE);
        // The newest post is first in my posts, and it is looked up on the server by its ID.
        Dynamic onServer = postOnServer(list.getAdapter().getPageList().getList().get(0).getDynamicId());
        assertEquals("Market morning", onServer.getContent());
        // Exactly one image confirms the post kept its single uploaded photo and was not given a
        // duplicate.
        assertEquals(1, onServer.getImgFileList().size());
    }
}
