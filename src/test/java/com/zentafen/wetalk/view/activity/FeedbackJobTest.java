/*
 * Checks how the feedback screen's send button handles empty, spaces-only and real input. Empty
 * input is refused on the screen itself. Spaces-only input reaches the server, and its refusal
 * comes back as a toast. Real text is sent and closes the page.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the notice shows, empty input is refused, a sent message closes the page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void feedbackIsSentAndEmptyInputRefused() {
        JobTestSupport.signIn("FeedbackUser", 1);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        TextView notice = screen.findViewById(R.id.feedback_notice);
        JobTestSupport.waitFor("the notice", () -> notice.getText().toString().startsWith("Tell us what went wrong"));

        // Nothing is typed yet, so the refusal toast is there at once, with no waitFor, and the
        // page stays open.
        screen.findViewById(R.id.feedback_RightButton).performClick();
        assertEquals(screen.getString(R.string.text_question_desc_hit), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.feedback_content)).setText("  The chat list loads slowly  ");
        screen.findViewById(R.id.feedback_RightButton).performClick();
        JobTestSupport.waitFor("the feedback to be sent", screen::isFinishing);
        // The thank-you toast is read only after the page starts finishing.
        assertEquals(screen.getString(R.string.text_receive_opinion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spacesOnlyFeedbackShowsTheServersMessage() {
        JobTestSupport.signIn("FeedbackUser2", 0);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("   ");
        screen.findViewById(R.id.feedback_RightButton).performClick();
        // Spaces-only text is not refused like empty input; the test waits for the server's
        // message instead.
        JobTestSupport.waitFor("the refusal", () -> "Please describe your problem or suggestion".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
    }
}
