/*
 * Receives foreground and background callbacks from ActivityLifecycleWatcher, logs each switch
 * under the "LifeCircle" tag and sets BaseApplication.isInBackground to match, so other code can
 * read the app's visibility from that static flag.
 */
package com.zentafen.wetalk;

import com.zentafen.wetalk.utils.ActivityLifecycleWatcher;

import common.util.Logger;

class AppLifecycleListenerImpl implements ActivityLifecycleWatcher.ForegroundListener {
    final BaseApplication application;

    AppLifecycleListenerImpl(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onForeground() {
        Logger.log("LifeCircle","应用切换到前台");
        BaseApplication.isInBackground = false;
    }

    @Override
    public void onBackground() {
        Logger.log("LifeCircle","应用切换到后台");
        BaseApplication.isInBackground = true;
    }
}
