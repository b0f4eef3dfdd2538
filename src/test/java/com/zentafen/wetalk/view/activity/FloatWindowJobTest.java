/*
 * Drives the main screen's floating new-message window under Robolectric. A registered sender
 * delivers two text messages to the signed-up user, and the test reads the count text from
 * whichever FloatWindowView the shadow window manager currently holds. System properties set
 * before the screen starts make a mandatory-update TwoButtonDialog appear. Clicking that dialog's
 * left button exits the app and must take the window off the screen. An @After hook clears those
 * properties so later tests in the same JVM start without a forced update.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.deliver;
import static com.zentafen.wetalk.JobTestSupport.register;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.custom.FloatWindowView;
import com.zentafen.wetalk.dialog.TwoButtonDialog;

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
 * The main screen's new-message window: incoming chat messages raise the IM's unread
 * count, UnreadCountObserver hands it to FloatWindowHelper, and the window shows the count until
 * the app exits (here through the mandatory update's exit button).
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowJobTest {

    /**
     * System properties are JVM-wide, so clearing them here keeps the forced update out of other
     * tests, even when an assertion in this test fails.
     */
    @After
    public void noMandatoryUpdate() {
        System.clearProperty("localapi.releaseVersion");
        System.clearProperty("localapi.mustUpdate");
    }

    @Test
    public void incomingMessagesShowTheirCountInTheWindowUntilTheAppExits() throws Exception {
        // Release version 99 together with mustUpdate true is what raises the update dialog whose
        // exit button the test clicks at the end.
        System.setProperty("localapi.releaseVersion", "99");
        System.setProperty("localapi.mustUpdate", "true");
        // The sender is registered before the main screen starts, so its messages come from a
        // known user id.
        long kim = register("Kim", 1, "1996-05-05").getUserId();
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, signUp("Raj", 0)).setup().get();
        // settle lets the start-up work finish, so the first null check sees the idle state and
        // not a window still on its way.
        settle();
        assertNull("nothing unread, no window", shownWindow(main));

        deliver(kim, TextMessage.obtain("Hi"), System.currentTimeMillis());
        // Each delivery raises the unread count by one. After the first message the expected text
        // is the hint formatted with 1, after the second with 2, and the same window found again
        // shows the new count.
        assertEquals(main.getString(R.string.new_message_hint_number, 1), countOf(shownWindow(main)));
        deliver(kim, TextMessage.obtain("Are you there?"), System.currentTimeMillis());
        assertEquals(main.getString(R.string.new_message_hint_number, 2), countOf(shownWindow(main)));

        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).leftButton.performClick();
        // The click above uses the latest dialog, which is the mandatory update's; its left button
        // exits, and after that no FloatWindowView may remain among the window manager's views.
        assertNull("the exit takes the window off the screen", shownWindow(main));
    }

    /** The new-message window among the views the window manager shows, or null. */
    private static FloatWindowView shownWindow(MainActivityWetalk main) {
        // Shadow.extract gives Robolectric's record of the views added to the window manager. The
        // first FloatWindowView found is returned, so at most one such window is expected at a
        // time.
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof FloatWindowView) {
                return (FloatWindowView) view;
            }
        }
        return null;
    }

    /**
     * Only called where a window is expected; a null window fails here with a NullPointerException
     * rather than an assertion message.
     */
    private static String countOf(FloatWindowView window) {
        return ((TextView) window.findViewById(R.id.count)).getText().toString();
    }
}
