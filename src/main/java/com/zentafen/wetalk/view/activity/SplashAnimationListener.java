/*
 * Waits for the splash animation to end, then moves to the main screen if location has already
 * succeeded.
 */
package com.zentafen.wetalk.view.activity;

import android.view.animation.Animation;

import common.util.Logger;

class SplashAnimationListener implements Animation.AnimationListener{

    private final SplashActivity activity;

    SplashAnimationListener(SplashActivity activity){
        this.activity = activity ;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // registFlag marks the animation as done; if location has not succeeded yet, this method
        // only sets the flag.
        activity.registFlag = true ;
        if (activity.locationSuccess){
            // The timer is cancelled and cleared only when pendingFlag is false.
            if(!activity.pendingFlag){
                activity.timer.cancel();
                activity.timer = null ;
            }

            Logger.debug("动画结束","动画结束");
            activity.jumpToMain();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
