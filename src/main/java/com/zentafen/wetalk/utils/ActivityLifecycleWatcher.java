/*
 * Keeps one foreground listener and attaches a lifecycle-callbacks object to the application; that
 * object is built with a reference to this watcher, so it can reach the listener.
 */
package com.zentafen.wetalk.utils;

import android.app.Application;

public class ActivityLifecycleWatcher {
    private Application.ActivityLifecycleCallbacks callbacks = new ActivityCallbacks(this);
    ForegroundListener listener;

    public interface ForegroundListener{
        void onForeground();
        void onBackground();
    }

    public void register(Application app, ForegroundListener fListener){
        // The listener is stored before registration so it is already set when the first lifecycle
        // callback arrives.
        listener = fListener;
        app.registerActivityLifecycleCallbacks(callbacks);
    }
}
