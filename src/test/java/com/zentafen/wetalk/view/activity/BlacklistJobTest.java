/*
 * Checks the blacklist screen. One user blocks another over the API, the screen lists the blocked
 * user, and a long press on the row offers an unblock option. Picking it empties the list both on
 * the open screen and on a newly opened one.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The blacklist: a blocked user is listed and unblocked with a long press. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistJobTest {

    @Test
    public void blockedUserIsListedAndUnblocked() {
        User blocked = JobTestSupport.signIn("Blocked", 0);
        // The second sign-in makes Blocker the current user, so the request below and the screen
        // both act for Blocker.
        JobTestSupport.signIn("Blocker", 1);
        // The assertion message calls this request the block, and the test needs its "ret" to be 0
        // before it opens the screen.
        assertEquals("the block", 0, JobTestSupport.call(RequestFactory.getFollowingList(blocked.getUserId())).optInt("ret"));

        UserBlackListActivity screen = Robolectric.buildActivity(UserBlackListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.user_black_list);
        // The adapter fills in asynchronously, so the test polls until exactly one row is there.
        JobTestSupport.waitFor("the blacklist", () -> list.getAdapter().getCount() == 1);
        // Builds a fresh row from the adapter instead of reading an on-screen child, so the row
        // exists even without a layout pass.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Blocked", ((TextView) row.findViewById(R.id.username_tv)).getText().toString());

        row.performLongClick();
        JobTestSupport.idle();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // The first option in the long-press menu must carry the cancel_black text, and
        // clickOnItem(0) picks that option.
        assertEquals(screen.getString(R.string.cancel_black), options.getListView().getAdapter().getItem(0).toString());
        org.robolectric.Shadows.shadowOf(options).clickOnItem(0);
        JobTestSupport.waitFor("the unblock", () -> list.getAdapter().getCount() == 0);

        UserBlackListActivity reopened = Robolectric.buildActivity(UserBlackListActivity.class).setup().get();
        // Lets the new screen finish loading before its count is read.
        JobTestSupport.settle();
        assertEquals(0, ((ListView) reopened.findViewById(R.id.user_black_list)).getAdapter().getCount());
    }
}
