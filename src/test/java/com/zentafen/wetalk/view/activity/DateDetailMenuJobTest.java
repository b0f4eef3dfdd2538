/*
 * Walks the date detail's title-bar menu for both sides of a date. A member cancels a reply, then
 * reports and blocks the open date; the publisher then republishes and takes down the expired one.
 * Each step waits for its toast before the server state is read, and menu checks each option's
 * label, since the same two slots hold different options for member and publisher.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.DateStore;
import com.zentafen.wetalk.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The date detail's own actions: a member who replied cancels the reply, reports the
 * date and blocks it from the title bar's menu; the publisher republishes an expired date and
 * takes it down.
 */
@RunWith(RobolectricTestRunner.class)
public class DateDetailMenuJobTest {

    @Test
    public void cancelReplyReportBlockRepublishAndTakeDownReachTheServer() {
        User sponsor = JobTestSupport.signIn("MenuSponsor", 1);
        // A VIP (as after a paid upgrade) publishes more than the day's free date.
        Store.get().member(sponsor.getUserId()).vipLevel = 1;
        long open = publish("Weekend hike", "2030-09-01 08:00:00");
        // An already past datetime gives the expired date that the publisher later republishes.
        long expired = publish("Film night", "2020-01-01 20:00:00");

        User member = JobTestSupport.signIn("MenuMember", 0);
        // The reply is made through the request, so the detail opens with a reply to cancel.
        assertEquals(0, JobTestSupport.call(RequestFactory.sendDateMessage(open, "Count me in", null, null, 0L, 0)).optInt("ret"));
        DetailDataActivitiy detail = JobTestSupport.openDate(open);
        detail.findViewById(R.id.detail_cancel_reply_button).performClick();
        toast(detail, R.string.date_reply_cancelled);
        // reply_person lists who replied; after cancelling it is empty.
        assertEquals(0, detail(open).optJSONArray("reply_person").length());

        menu(detail, R.id.detail_option_second_layout, R.string.date_option_report);
        toast(detail, R.string.report_sent);
        assertTrue(DateStore.get().reported(member.getUserId(), open));

        menu(detail, R.id.detail_option_first_layout, R.string.date_option_block);
        // Blocking is confirmed in a dialog before it is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_confirm_yes).performClick();
        toast(detail, R.string.date_blocked);
        // The detail request for a blocked date then answers with this msg.
        assertEquals("You have blocked this date", detail(open).optString("msg"));

        JobTestSupport.switchTo(sponsor);
        DetailDataActivitiy mine = JobTestSupport.openDate(expired);
        menu(mine, R.id.detail_option_first_layout, R.string.date_option_republish);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The time picker is confirmed as it opens, so the date moves to today at 12:00:00.
        picker.findViewById(R.id.btn_wp_confirm).performClick();
        toast(mine, R.string.date_republished);
        assertEquals(Store.today() + " 12:00:00", DateStore.get().date(expired).datetime);
        assertEquals(3, DateStore.get().date(expired).isLimit);

        menu(mine, R.id.detail_option_second_layout, R.string.date_option_take_down);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_confirm_yes).performClick();
        toast(mine, R.string.date_taken_down);
        // The taken-down date is still readable, with is_delete set to 1.
        assertEquals(1, detail(expired).optJSONObject("date_detail").optInt("is_delete"));
    }

    /** Opens the title bar's menu and taps the option, checking its label. */
    private static void menu(DetailDataActivitiy detail, int option, int label) {
        detail.findViewById(R.id.iv_more).performClick();
        // Robolectric keeps the latest popup window on the application's shadow; its content view
        // holds the options.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View item = menu.findViewById(option);
        // The label sits in the option layout's first child.
        assertEquals(detail.getString(label), ((TextView) ((ViewGroup) item).getChildAt(0)).getText().toString());
        item.performClick();
    }

    private static void toast(DetailDataActivitiy detail, int text) {
        // The expected text is also the waitFor description, so a timeout names the missing toast.
        JobTestSupport.waitFor(detail.getString(text), () -> detail.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JSONObject detail(long dateId) {
        return JobTestSupport.call(RequestFactory.getDateDetail(dateId, "0", "0", 5, true));
    }

    private static long publish(String theme, String datetime) {
        JSONObject reply = JobTestSupport.publishDate(theme, datetime);
        // The reply JSON is the failure message, so a refused publish shows the server's answer.
        assertEquals(reply.toString(), 0, reply.optInt("ret"));
        return reply.optLong("date_id");
    }
}
