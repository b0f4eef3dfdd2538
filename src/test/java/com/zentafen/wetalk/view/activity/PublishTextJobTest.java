/*
 * Publishes text posts from the feed's publish button and checks both the publish flow and the
 * rejection of an empty post. Submitting puts the post in PublishStateStore's queue, shows a toast
 * and finishes the screen at once; publishing then goes on in the background until
 * BaseApplication.currentDynamic carries the text. A pull to refresh must then show the post first
 * in the feed, with its #topics# parsed in order. openPublishScreen is shared with the photo and
 * queue tests.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.openFeed;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signIn;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.PublishStateBean;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.dynamic.detail.TrendsListFragment;
import com.zentafen.wetalk.utils.PublishStateStore;
import com.zentafen.wetalk.view.adapter.DynamicAdapter2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Publish a text post with #topics# from the feed's publish button. */
@RunWith(RobolectricTestRunner.class)
public class PublishTextJobTest {

    @Test
    public void textWithTopicsIsPublishedAndTopsTheFeed() {
        signIn("Lake goer", 1);
        TrendsListFragment feed = openFeed();
        PublishTrendsActivity publish = openPublishScreen(feed);

        ((EditText) publish.findViewById(R.id.activity_publish_trends_info)).setText("Lake day #Lakes# with friends #Summer fun#");
        publish.findViewById(R.id.publish_trends_title_right_icon).performClick();
        // The toast says the post was added to the queue, and the screen finishes before the
        // server answers.
        assertEquals(publish.getString(R.string.add_queue_suc_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        waitFor("the post is published", () -> BaseApplication.currentDynamic != null
                && "Lake day #Lakes# with friends #Summer fun#".equals(BaseApplication.currentDynamic.getContent()));
        // After a successful publish, no queue entry for this post may be left.
        for (PublishStateBean state : PublishStateStore.publishStates) {
            assertFalse(state.getContent().startsWith("Lake day"));
        }

        // The feed does not pick up the new post by itself, so it is refreshed.
        JobTestSupport.pullToRefresh(feed);
        RecyclerView list = feed.getView().findViewById(R.id.trends_recycler_view);
        waitFor("the feed shows the new post on top", () -> ((DynamicAdapter2) list.getAdapter()).getData().size() > 0
                && "Lake day #Lakes# with friends #Summer fun#".equals(((DynamicAdapter2) list.getAdapter()).getData().get(0).getContent()));
        Dynamic top = ((DynamicAdapter2) list.getAdapter()).getData().get(0);
        // Topics keep their # signs and their order, and "#Summer fun#" shows that a topic may
        // contain a space.
        assertEquals("#Lakes#", top.getTopics().get(0).getTopicContent());
        assertEquals("#Summer fun#", top.getTopics().get(1).getTopicContent());
        assertEquals("Lake goer", top.getUser().getName());
    }

    @Test
    public void nothingWrittenAndNoMediaIsRefused() {
        signIn("Blank page", 0);
        PublishTrendsActivity publish = openPublishScreen(openFeed());
        // The queue size is taken first, so the check below shows that nothing was added whatever
        // earlier tests left behind.
        int queued = PublishStateStore.publishStates.size();

        publish.findViewById(R.id.publish_trends_title_right_icon).performClick();
        settle();
        assertEquals(publish.getString(R.string.no_content_to_publish_tip), ShadowToast.getTextOfLatestToast());
        // A refused publish keeps the screen open.
        assertFalse(publish.isFinishing());
        assertEquals(queued, PublishStateStore.publishStates.size());
    }

    /** The feed's publish button opens the publish screen. */
    static PublishTrendsActivity openPublishScreen(TrendsListFragment feed) {
        feed.getView().findViewById(R.id.iv_publish_icon).performClick();
        Intent started = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(PublishTrendsActivity.class.getName(), started.getComponent().getClassName());
        // The feed opens the publish screen with "Dynamic", the mode for a new post.
        assertEquals("Dynamic", started.getStringExtra("PublishDynamic"));
        return Robolectric.buildActivity(PublishTrendsActivity.class, started).setup().get();
    }
}
