/*
 * Signs in the target member first so their id exists, then signs in the searcher. It types the
 * target's id, presses the search button and waits for the asynchronous results in screen.users.
 * Exactly one result is expected, with the target's id.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** User search: a member's id typed on the search screen lists that member. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void searchingByIdListsThatMember() {
        User member = JobTestSupport.signIn("SearchTarget", 0);
        // The second sign-in makes Searcher the current user; the target only needs to exist on
        // the server.
        JobTestSupport.signIn("Searcher", 1);
        SearchUserIdOrNickNameActivity screen = Robolectric.buildActivity(SearchUserIdOrNickNameActivity.class).setup().get();

        ((EditText) screen.findViewById(R.id.search_uid_editText)).setText(String.valueOf(member.getUserId()));
        screen.findViewById(R.id.search_no_back_button).performClick();
        // Results arrive asynchronously, so the count is polled rather than read at once.
        JobTestSupport.waitFor("the search results", () -> screen.users.getCount() > 0);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_no_fruit).getVisibility());
        assertEquals(1, screen.users.getCount());
        assertEquals(member.getUserId(), screen.users.getList().get(0).getUserId());
    }
}
