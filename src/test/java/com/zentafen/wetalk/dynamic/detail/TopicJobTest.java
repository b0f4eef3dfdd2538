/*
 * Checks the ways into a topic page. The first test clicks the span that a #topic# gets in a
 * post's detail text. It then checks the topic page's title, its posts newest first, the topic
 * handed to the editor by the publish bar, and the back button. The second test publishes one
 * topic post and opens the same topic page from both topic lists by clicking row 1. startNext
 * settles before taking the next started activity, and topicPosts polls for a TrendsTopicFragment
 * that has posts, then returns their contents.
 */
package com.zentafen.wetalk.dynamic.detail;

import static com.zentafen.wetalk.JobTestSupport.openDetailFromFeed;
import static com.zentafen.wetalk.JobTestSupport.openFeed;
import static com.zentafen.wetalk.JobTestSupport.publishText;
import static com.zentafen.wetalk.JobTestSupport.signIn;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.DynamicContentClickSpan;
import com.zentafen.wetalk.view.activity.PublishTrendsActivity;
import com.zentafen.wetalk.view.activity.TopicsActivity;
import com.zentafen.wetalk.view.activity.TrendsTopicActivity;
import com.zentafen.wetalk.view.activity.TrendsTopicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * A #topic# in a post opens the topic page with the topic's posts, whose publish
 * bar writes a post on the topic; the topic lists (TrendsTopicListActivity, TopicsActivity) open a
 * topic page too.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicJobTest {

    @Test
    public void topicInAPostOpensTheTopicPageWithTheTopicsPosts() {
        signIn("Traveller", 1);
        // The second argument to publishText tags the post with the topic; the untagged post
        // between the two must not appear on the topic page.
        publishText("Old harbour #Harbour walks#", "#Harbour walks#");
        publishText("Not about the topic");
        publishText("Sunset on the pier #Harbour walks#", "#Harbour walks#");
        signIn("Armchair traveller", 0);

        // Row 0 of the feed is the newest post, Sunset on the pier, which carries the topic.
        DynamicDetailFragment page = openDetailFromFeed(openFeed(), 0);
        Spanned text = (Spanned) page.headerView.descText.getText();
        // Only the #Harbour walks# part of the text carries a DynamicContentClickSpan, so the
        // first span's range is checked before the span is clicked.
        DynamicContentClickSpan[] spans = text.getSpans(0, text.length(), DynamicContentClickSpan.class);
        assertEquals("#Harbour walks#", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // The span's onClick is called directly with the header's TextView instead of through a
        // touch.
        spans[0].onClick(page.headerView.descText);

        TrendsTopicActivity topicPage = startNext(page.getActivity(), TrendsTopicActivity.class);
        assertEquals("#Harbour walks#", ((TextView) topicPage.findViewById(R.id.tv_topic)).getText().toString());
        // The topic page shows the two topic posts, newest first, and leaves out Not about the
        // topic.
        assertEquals(Arrays.asList("Sunset on the pier #Harbour walks#", "Old harbour #Harbour walks#"), topicPosts(topicPage));

        // The publish bar writes a post on the topic; Back leaves the page.
        topicPage.findViewById(R.id.bottom_layout).performClick();
        Intent publish = JobTestSupport.nextStarted(topicPage);
        assertEquals(PublishTrendsActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("#Harbour walks#", publish.getStringExtra("topic_content"));
        topicPage.findViewById(R.id.btn_topic_back).performClick();
        assertTrue(topicPage.isFinishing());
    }

    @Test
    public void topicListsShowTopicsInUseAndOpenTheTopicPage() {
        signIn("Baker", 1);
        publishText("Sourdough day #Bread club#", "#Bread club#");

        TrendsTopicListActivity list = Robolectric.buildActivity(TrendsTopicListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.new_friend_progressbar);
        // The list must have more than two rows before row 1 is clicked; the title check below
        // expects row 1 to be Bread club.
        waitFor("the topics are listed", () -> rows.getAdapter().getCount() > 2);
        rows.getAdapter().getView(1, null, rows).performClick();
        TrendsTopicActivity topicPage = startNext(list, TrendsTopicActivity.class);
        assertEquals("#Bread club#", ((TextView) topicPage.findViewById(R.id.tv_topic)).getText().toString());
        assertEquals(Arrays.asList("Sourdough day #Bread club#"), topicPosts(topicPage));

        TopicsActivity square = Robolectric.buildActivity(TopicsActivity.class).setup().get();
        ListView squareRows = square.findViewById(R.id.list_view);
        // The adapter may still be null at first, so it is tested before getCount.
        waitFor("the topic square is listed", () -> squareRows.getAdapter() != null && squareRows.getAdapter().getCount() > 2);
        squareRows.getAdapter().getView(1, null, squareRows).performClick();
        topicPage = startNext(square, TrendsTopicActivity.class);
        assertEquals(Arrays.asList("Sourdough day #Bread club#"), topicPosts(topicPage));
    }

    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // settle is called before nextStarted so that work the click left pending has run first.
        JobTestSupport.settle();
        return JobTestSupport.open(type, JobTestSupport.nextStarted(from));
    }

    private static List<String> topicPosts(TrendsTopicActivity topicPage) {
        // The one-element array carries the found fragment out of the lambda.
        TrendsTopicFragment[] fragment = new TrendsTopicFragment[1];
        waitFor("the topic's posts are loaded", () -> {
            for (Fragment f : topicPage.getSupportFragmentManager().getFragments()) {
                // A fragment only counts once its page list holds posts, so the wait also covers
                // the loading of the topic's posts.
                if (f instanceof TrendsTopicFragment && ((TrendsTopicFragment) f).getAdapter().getPageList().size() > 0) {
                    fragment[0] = (TrendsTopicFragment) f;
                }
            }
            return fragment[0] != null;
        });
        return JobTestSupport.contents(fragment[0]);
    }
}
