package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.CreateDate;
import com.zentafen.wetalk.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import common.util.Preferences;
import core.net.http.ApiResponse;

/** A date's detail with comments (issue 18): a member comments, the publisher answers the comment. */
@RunWith(RobolectricTestRunner.class)
public class DateDetailJobTest {

    @Test
    public void memberCommentsAndPublisherAnswers() {
        User sponsor = JobTestSupport.signIn("DateSponsor", 1);
        long dateId = publish("Coffee by the sea", "2030-06-01 18:00:00");

        User commenter = JobTestSupport.signIn("DateCommenter", 0);
        DetailDataActivitiy detail = open(dateId);
        assertEquals("Coffee by the sea", ((TextView) detail.findViewById(R.id.detail_theme_text)).getText().toString());
        EditText input = detail.findViewById(R.id.detail_comment_input);
        input.setText("Sounds lovely, which café?");
        detail.findViewById(R.id.detail_comment_send).performClick();
        JobTestSupport.waitFor("the comment", () -> "1".equals(((TextView) detail.findViewById(R.id.detail_comment_count)).getText().toString()));

        BaseApplication.currentUser = sponsor;
        BaseApplication.saveUserData();
        DetailDataActivitiy mine = open(dateId);
        ListView list = mine.findViewById(R.id.detail_comment_list);
        ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The comment row's left area answers it.
        android.view.View row = comments.getView(0, null, list);
        assertEquals("Sounds lovely, which café?", ((TextView) row.findViewById(R.id.contentText)).getText().toString());
        row.findViewById(R.id.avatarContainer).performClick();
        JobTestSupport.idle();
        EditText answer = mine.findViewById(R.id.detail_comment_input);
        assertEquals("2", answer.getTag());
        answer.setText("The one on the corner!");
        mine.findViewById(R.id.detail_comment_send).performClick();
        JobTestSupport.waitFor("the answer", () -> "2".equals(((TextView) mine.findViewById(R.id.detail_comment_count)).getText().toString()));

        final JSONObject[] stored = new JSONObject[1];
        RequestFactory.getDateDetail(dateId, "0", "0", 5, true).send(new JobTestSupport.Callback() {
            @Override
            public void successHC(ApiResponse response, int requestCode) {
                stored[0] = response.getJson();
            }
        }, 222);
        JobTestSupport.waitFor("the stored comments", () -> stored[0] != null);
        JSONObject newest = stored[0].optJSONArray("comments").optJSONObject(0);
        assertEquals("The one on the corner!", newest.optString("content"));
        assertEquals(commenter.getUserId().longValue(), newest.optLong("reply_id"));
    }

    @Test
    public void dateWithoutTimeIsRefusedAndEmptyCommentIsNotSent() {
        JobTestSupport.signIn("DateSponsor2", 0);
        assertEquals(-1, publish("Film night", ""));
        assertEquals("Please choose a time for your date", lastMessage);
        long dateId = publish("Film night", "2030-07-01 20:00:00");
        DetailDataActivitiy detail = open(dateId);
        detail.findViewById(R.id.detail_comment_send).performClick();
        assertEquals(detail.getString(2131493168), ShadowToast.getTextOfLatestToast());
    }

    private String lastMessage;

    /** Publishes through the app's request, as the (missing) date entry screen sends it; -1 when refused. */
    private long publish(String theme, String datetime) {
        CreateDate date = new CreateDate();
        date.theme = theme;
        date.datetime = datetime;
        date.address = "Marine Drive";
        date.dateType = "Coffee";
        final JSONObject[] reply = new JSONObject[1];
        RequestFactory.publishDate(date).send(new JobTestSupport.Callback() {
            @Override
            public void successHC(ApiResponse response, int requestCode) {
                reply[0] = response.getJson();
            }
        }, 112);
        JobTestSupport.waitFor("the published date", () -> reply[0] != null);
        lastMessage = reply[0].optString("msg");
        return reply[0].optInt("ret") == 0 ? reply[0].optLong("date_id") : -1;
    }

    /** Opens the detail the way the date links do: the id and page tag in Preferences. */
    private static DetailDataActivitiy open(long dateId) {
        Preferences.put("appointmentID", dateId);
        Preferences.put("pageTag", "dynamic");
        DetailDataActivitiy detail = Robolectric.buildActivity(DetailDataActivitiy.class).setup().get();
        JobTestSupport.waitFor("the date detail", () -> detail.appointment != null
                && detail.findViewById(R.id.detail_content_layout).isShown());
        return detail;
    }
}
