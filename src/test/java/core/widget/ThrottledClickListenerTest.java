/*
 * Wraps a counting listener in a ThrottledClickListener with a 1000 ms interval and drives the
 * clicks with Robolectric's system clock.
 */
package core.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThrottledClickListenerTest {

    /** A second click inside the interval is dropped; one after it passes. */
    @Test
    public void clicksInsideTheIntervalAreDropped() {
        final int[] clicks = {0};
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        }, 1000));

        button.performClick();
        ShadowSystemClock.advanceBy(500, TimeUnit.MILLISECONDS);
        button.performClick();
        // The second click came 500 ms after the first, inside the interval, so it was dropped.
        assertEquals(1, clicks[0]);

        // Now 1000 ms have passed since the first counted click, and the test expects that to be
        // outside the interval.
        ShadowSystemClock.advanceBy(500, TimeUnit.MILLISECONDS);
        button.performClick();
        assertEquals(2, clicks[0]);
    }
}
