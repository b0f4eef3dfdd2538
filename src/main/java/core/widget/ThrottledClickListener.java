/*
 * Wraps a click listener and drops repeat clicks by comparing time since boot with the last click
 * it let through.
 */
package core.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to the wrapped listener only when the previous passed click is at least
 * interval milliseconds old; clicks inside the interval are dropped. One instance keeps one clock,
 * so views sharing an instance share the interval.
 */
public class ThrottledClickListener implements View.OnClickListener {

    private static final int DEFAULT_INTERVAL = 1000;

    private final View.OnClickListener listener;
    private final int interval;
    private long lastClickTime;
    /**
     * Needed because lastClickTime starts at 0: without it, a first click less than interval after
     * boot would be dropped.
     */
    private boolean clicked;

    public ThrottledClickListener(View.OnClickListener listener, int interval) {
        this.listener = listener;
        this.interval = interval;
    }

    public ThrottledClickListener(View.OnClickListener listener) {
        this(listener, DEFAULT_INTERVAL);
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime ignores wall-clock changes, so setting the clock can neither block
        // clicks nor let extra ones through.
        long now = SystemClock.elapsedRealtime();
        // With interval 1000, a click at 5000 passes and one at 5600 is dropped without moving the
        // clock. A click at 6000 passes, since 1000 is not below 1000.
        if (clicked && now - lastClickTime < interval) {
            return;
        }
        clicked = true;
        lastClickTime = now;
        listener.onClick(v);
    }
}
