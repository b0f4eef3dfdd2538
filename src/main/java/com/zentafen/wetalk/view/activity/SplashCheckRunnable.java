/*
 * Resumes splash start-up: it does nothing once the activity is finishing, and only after
 * checkPermissions passes does it set up device info and then start location.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Context;

import com.zentafen.wetalk.BaseApplication;

/**
 * 权限检查与初始化Runnable
 */
class SplashCheckRunnable implements Runnable {
    final SplashActivity activity;

    SplashCheckRunnable(SplashActivity target) {
        this.activity = target;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        if (activity.checkPermissions()) {
            BaseApplication.initDeviceInfo((Context) activity.getThis());
            activity.startLocation();
        }
    }
}
