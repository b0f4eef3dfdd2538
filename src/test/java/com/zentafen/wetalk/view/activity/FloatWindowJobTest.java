package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.ChatTestSupport.onTop;
import static com.zentafen.wetalk.ChatTestSupport.registerMember;
import static com.zentafen.wetalk.ChatTestSupport.settle;
import static com.zentafen.wetalk.ChatTestSupport.signUp;
import static com.zentafen.wetalk.ChatTestSupport.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.custom.FloatWindowView;
import com.zentafen.wetalk.dialog.TwoButtonDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The main screen's new-message window (issue 21): incoming chat messages raise the IM's unread
 * count, UnreadCountObserver hands it to FloatWindowHelper, and the window shows the count until
 * the app exits (here through the mandatory update's exit button).
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowJobTest {

    @After
    public void noMandatoryUpdate() {
        System.clearProperty("localapi.releaseVersion");
        System.clearProperty("localapi.mustUpdate");
    }

    @Test
    public void incomingMessagesShowTheirCountInTheWindowUntilTheAppExits() throws Exception {
        System.setProperty("localapi.releaseVersion", "99");
        System.setProperty("localapi.mustUpdate", "true");
        long kim = userId(registerMember("Kim", 1));
        MainActivityWetalk main = onTop(Robolectric.buildActivity(MainActivityWetalk.class, signUp("Raj", 0)).setup().get());
        settle();
        assertNull("nothing unread, no window", shownWindow(main));

        receive(kim, "Hi");
        assertEquals(main.getString(R.string.new_message_hint_number, 1), countOf(shownWindow(main)));
        receive(kim, "Are you there?");
        assertEquals(main.getString(R.string.new_message_hint_number, 2), countOf(shownWindow(main)));

        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).leftButton.performClick();
        assertNull("the exit takes the window off the screen", shownWindow(main));
    }

    private static void receive(long from, String text) {
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, String.valueOf(from), String.valueOf(from),
                TextMessage.obtain(text), System.currentTimeMillis());
        settle();
    }

    /** The new-message window among the views the window manager shows, or null. */
    private static FloatWindowView shownWindow(MainActivityWetalk main) {
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof FloatWindowView) {
                return (FloatWindowView) view;
            }
        }
        return null;
    }

    private static String countOf(FloatWindowView window) {
        return ((TextView) window.findViewById(R.id.count)).getText().toString();
    }
}
