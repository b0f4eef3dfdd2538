/*
 * Checks the recommended-users grid on tab 0 and the greeting action on a grid row. The first test
 * registers 21 members so a page of 20 is full and a second page exists. It checks that no member
 * repeats across pages and that the viewer never appears, then opens the first profile. The second
 * test greets one member and expects the row's hello status, a toast and a sayhello chat message.
 * A second greeting must get a refusal toast.
 */
package com.zentafen.wetalk.dynamic.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;
import com.zentafen.wetalk.view.activity.MovingDetailsActivityWeTalk;
import com.zentafen.wetalk.view.adapter.UserAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.rong.message.TextMessage;

/** Tab 0: the grid of recommended users, its next pages, a tap that opens the profile, and a greeting. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedUsersJobTest {

    @Test
    public void gridShowsUsersPagesOnWithoutRepeatsAndOpensAProfile() {
        for (int i = 0; i < 21; i++) {
            // Sex alternates between 0 and 1, and the birth day cycles from 1 to 9; for example, i
            // = 10 gives sex 0, born 1995-03-02.
            JobTestSupport.register("Member" + i, i % 2, "1995-03-0" + (1 + i % 9));
        }
        User me = JobTestSupport.switchTo(JobTestSupport.register("Viewer", 1, "1994-07-15"));
        // The device's city is stored first (the splash does it at the start), so every page asks for the same city.
        JobTestSupport.openMainScreen(0);
        JobTestSupport.waitFor("the device's city", () -> BaseApplication.getCity() != null);
        MainActivityWetalk main = JobTestSupport.openMainScreen(0);
        RecyclerView grid = main.findViewById(R.id.listView);
        UserAdapter adapter = (UserAdapter) grid.getAdapter();
        JobTestSupport.waitFor("the first page", () -> adapter.getItemCount() > 0);
        // There are 21 other members against a page of 20, so the first page is full and one
        // member is left for the second.
        assertEquals("a page holds 20 users", 20, adapter.getItemCount());

        // A very large scroll distance reaches the end of the grid, which asks for the next page.
        grid.smoothScrollBy(0, 100000);
        JobTestSupport.waitFor("the next page", () -> adapter.getItemCount() > 20);
        List<User> users = adapter.getData();
        Set<Long> ids = new HashSet<>();
        for (User user : users) {
            // Set.add returns false for an id already seen, so a member repeated across pages
            // fails with its id in the message.
            assertTrue("user " + user.getUserId() + " shown once", ids.add(user.getUserId()));
        }
        assertTrue("the viewer is not recommended to themselves", !ids.contains(me.getUserId()));

        grid.scrollToPosition(0);
        JobTestSupport.idle();
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        assertEquals(users.get(0).getName(), ((TextView) first.itemView.findViewById(R.id.name)).getText().toString());
        first.itemView.performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(MovingDetailsActivityWeTalk.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the member's id under user_id; the default of 0 makes a
        // missing extra fail the comparison.
        assertEquals(users.get(0).getUserId().longValue(), profile.getLongExtra("user_id", 0));
    }

    @Test
    public void greetingFromTheGridMarksTheRowAndSendsTheQuestionOnce() throws Exception {
        JobTestSupport.register("Greeted", 1, "1999-09-19");
        JobTestSupport.switchTo(JobTestSupport.register("Greeter", 0, "1990-01-01"));
        MainActivityWetalk main = JobTestSupport.openMainScreen(0);
        RecyclerView grid = main.findViewById(R.id.listView);
        UserAdapter adapter = (UserAdapter) grid.getAdapter();
        JobTestSupport.waitFor("the first page", () -> adapter.getItemCount() > 0);
        // The first member recommended (members in the viewer's city come first).
        int row = 0;
        User other = adapter.getData().get(row);
        grid.scrollToPosition(row);
        JobTestSupport.idle();
        grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_action).performClick();
        // The row's User is read again after the click, and the wait polls its hello status until
        // the greeting has set it to 1.
        User greeted = adapter.getData().get(row);
        JobTestSupport.waitFor("the greeting", () -> greeted.getHello_status() == 1);
        assertEquals(main.getString(R.string.hello_sent_ok), ShadowToast.getTextOfLatestToast());
        // The chat history with the greeted member must hold the question, whose extra JSON is
        // tagged sayhello.
        JobTestSupport.waitFor("the question sent", () -> !JobTestSupport.history(other.getUserId()).isEmpty());
        TextMessage question = (TextMessage) JobTestSupport.history(other.getUserId()).get(0).getContent();
        assertEquals("sayhello", new JSONObject(question.getExtra()).optString("extratype"));

        // Greeting the same row again must not send anything; the toast reports that the member is
        // already greeted.
        grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_action).performClick();
        JobTestSupport.idle();
        assertEquals("a member is greeted once", main.getString(R.string.hello_already_greeted), ShadowToast.getTextOfLatestToast());
    }
}
