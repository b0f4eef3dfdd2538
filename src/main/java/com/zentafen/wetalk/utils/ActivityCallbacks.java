/*
 * Only the started and stopped callbacks do work; the others are empty. When one app activity
 * opens another, the new one starts before the old one stops. The count therefore stays above zero
 * during the switch, and neither listener method fires.
 */
package com.zentafen.wetalk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities of the app and tells the watcher's listener when the first one
 * starts (the app comes to the front) and when the last one stops (it goes to the background).
 */
class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    final ActivityLifecycleWatcher watcher;
    /**
     * Number of activities between onStart and onStop. The guard in onActivityStopped keeps it
     * from going below zero.
     */
    private int startedCount;

    ActivityCallbacks(ActivityLifecycleWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Testing for exactly 1 fires onForeground only on the step from 0 to 1, not on later
        // starts.
        if (startedCount == 1 && watcher.listener != null) {
            watcher.listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && watcher.listener != null) {
            watcher.listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
