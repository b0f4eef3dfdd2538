/*
 * Registers a peer on the server, signs up the local account and opens MainActivityWetalk, then
 * injects a text message from the peer through JobTestSupport.deliver. A click on layout_find
 * opens the chat tab, where rc_list fills in. The test polls until its single row shows the peer's
 * name, then checks the row's content, its unread count and the bottom bar's badge. Finally it
 * taps chat_list_refresh and expects both unread markers to be gone.
 */
package com.zentafen.wetalk.dynamic.detail;

import static com.zentafen.wetalk.JobTestSupport.deliver;
import static com.zentafen.wetalk.JobTestSupport.register;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signUp;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;

import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The conversation list on the chat tab: an incoming message shows as a row with the sender's name
 * (asked from the server) and raises the unread count on the tab bar; "mark all read" clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListJobTest {

    @Test
    public void anIncomingMessageRaisesTheUnreadCountUntilAllIsMarkedRead() {
        long peer = register("Pia", 1, "1996-05-05").getUserId();
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, signUp("Max", 0)).setup().get();
        // settle lets the start-up work finish before any message arrives.
        settle();

        deliver(peer, TextMessage.obtain("Hello from Pia"), System.currentTimeMillis());
        main.findViewById(R.id.layout_find).performClick();
        ListView list = (ListView) main.findViewById(R.id.rc_list);
        // The adapter may still be null and the sender's name arrives from the server later, so
        // the check polls. It requires exactly one row whose title is "Pia".
        waitFor("the row with the sender's name", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && "Pia".contentEquals(((TextView) row(list).findViewById(R.id.rc_conversation_title)).getText()));
        assertEquals("Hello from Pia", ((TextView) row(list).findViewById(R.id.rc_conversation_content)).getText().toString());
        assertEquals("1", ((TextView) row(list).findViewById(R.id.rc_unread_count)).getText().toString());
        assertEquals(View.VISIBLE, main.bottomNavigationView.badgeView.getVisibility());
        assertEquals("1", main.bottomNavigationView.badgeView.getText().toString());

        main.findViewById(R.id.chat_list_refresh).performClick();
        settle();
        // After the mark-read tap, the row is rebuilt from the adapter's current data. Its unread
        // count and the tab badge are both expected to be GONE.
        assertEquals(View.GONE, row(list).findViewById(R.id.rc_unread_count).getVisibility());
        assertEquals(View.GONE, main.bottomNavigationView.badgeView.getVisibility());
    }

    /**
     * Row 0 is built fresh without a convertView on each call, so every assertion sees the
     * adapter's data at that moment.
     */
    private static View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }
}
