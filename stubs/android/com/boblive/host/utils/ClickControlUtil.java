package com.boblive.host.utils;

import android.os.SystemClock;

/**
 * Stand-in for the live module's double-click guard (the module of the app's maker is not here):
 * a click within a second of the last accepted one is locked out.
 */
public class ClickControlUtil {

    private static final long LOCK_MS = 1000;

    private long lastClickTime = -1;

    public ClickControlUtil() {
    }

    /** True when the click comes too soon and should be ignored. */
    public boolean checkClickLock() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < LOCK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
