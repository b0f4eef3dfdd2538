/*
 * Runs the comment flow on a date's detail screen with several accounts in turn.
 * JobTestSupport.signIn, switchTo and openDate set the current user and open the screen, so one
 * test can publish as one member, comment as another and answer as the first. Each action is
 * confirmed on screen first, then read back from the server through getDateDetail.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A date's detail with comments: a member comments, the publisher answers the comment. */
@RunWith(RobolectricTestRunner.class)
public class DateDetailJobTest {

    @Test
    public void memberCommentsAndPublisherAnswers() {
        User sponsor = JobTestSupport.signIn("DateSponsor", 1);
        long dateId = JobTestSupport.publishDate("Coffee by the sea", "2030-06-02 18:00:00").optLong("date_id");

        User commenter = JobTestSupport.signIn("DateCommenter", 0);
        DetailDataActivitiy detail = JobTestSupport.openDate(dateId);
        assertEquals("Coffee by the sea", ((TextView) detail.findViewById(R.id.detail_theme_text)).getText().toString());
        // 2030-06-02 18:00:00 is shown as month/day, then the weekday, then the time with no space
        // before it: "06/02 Sun18:00".
        assertEquals("06/02 Sun18:00", ((TextView) detail.findViewById(R.id.detail_time_limit)).getText().toString());
        EditText input = detail.findViewById(R.id.detail_comment_input);
        input.setText("Sounds lovely, which café?");
        detail.findViewById(R.id.detail_comment_send).performClick();
        // The count reaching "1" is the sign the comment reached the server; waitFor polls because
        // the count changes only after the click returns.
        JobTestSupport.waitFor("the comment", () -> "1".equals(((TextView) detail.findViewById(R.id.detail_comment_count)).getText().toString()));

        JobTestSupport.switchTo(sponsor);
        DetailDataActivitiy mine = JobTestSupport.openDate(dateId);
        ListView list = mine.findViewById(R.id.detail_comment_list);
        // The list carries header views, so the rows come from the wrapped adapter, where index 0
        // is the first comment.
        ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The comment row's left area answers it.
        android.view.View row = comments.getView(0, null, list);
        assertEquals("Sounds lovely, which café?", ((TextView) row.findViewById(R.id.contentText)).getText().toString());
        row.findViewById(R.id.avatarContainer).performClick();
        JobTestSupport.idle();
        EditText answer = mine.findViewById(R.id.detail_comment_input);
        // The tap leaves the tag "2" on the input, and the send below then goes out as an answer,
        // as the stored reply_id shows.
        assertEquals("2", answer.getTag());
        answer.setText("The one on the corner!");
        mine.findViewById(R.id.detail_comment_send).performClick();
        // The answer counts as a comment too, so the count becomes "2".
        JobTestSupport.waitFor("the answer", () -> "2".equals(((TextView) mine.findViewById(R.id.detail_comment_count)).getText().toString()));

        JSONObject stored = JobTestSupport.call(RequestFactory.getDateDetail(dateId, "0", "0", 5, true));
        // The first entry of comments is expected to be the newest one, which is the answer.
        JSONObject newest = stored.optJSONArray("comments").optJSONObject(0);
        assertEquals("The one on the corner!", newest.optString("content"));
        // reply_id holds the commenter's user id, showing the answer was addressed to him.
        assertEquals(commenter.getUserId().longValue(), newest.optLong("reply_id"));
    }

    @Test
    public void aVisitorWhoIsNotSignedInSeesTheDateAndItsCommentRow() {
        JobTestSupport.signIn("DateHost", 1);
        long dateId = JobTestSupport.publishDate("Tea at noon", "2030-06-03 12:00:00").optLong("date_id");
        JobTestSupport.signIn("DateGuest", 0);
        // The comment is posted through the request itself, so no screen is needed for the guest.
        JobTestSupport.call(RequestFactory.addComment(dateId, "Count me in", -1));
        // With no current user, the detail opens as it would for a visitor who is not signed in.
        BaseApplication.currentUser = null;
        DetailDataActivitiy detail = JobTestSupport.openDate(dateId);
        ListView list = detail.findViewById(R.id.detail_comment_list);
        ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // As for any member outside the comment, its text is kept from the visitor.
        assertEquals(detail.getString(R.string.comments_double), ((TextView) comments.getView(0, null, list).findViewById(R.id.contentText)).getText().toString());
    }

    @Test
    public void dateWithoutTimeIsRefusedAndEmptyCommentIsNotSent() {
        JobTestSupport.signIn("DateSponsor2", 0);
        JSONObject refused = JobTestSupport.publishDate("Film night", "");
        // A missing time is refused by the server: ret is non-zero and msg carries the reason.
        assertNotEquals(0, refused.optInt("ret"));
        assertEquals("Please choose a time for your date", refused.optString("msg"));
        long dateId = JobTestSupport.publishDate("Film night", "2030-07-01 20:00:00").optLong("date_id");
        DetailDataActivitiy detail = JobTestSupport.openDate(dateId);
        // Nothing was typed, so the click only shows comment_empty; it is checked without waitFor
        // because the refusal happens on the click itself.
        detail.findViewById(R.id.detail_comment_send).performClick();
        assertEquals(detail.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
    }
}
