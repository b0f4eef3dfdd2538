package com.zentafen.wetalk.view.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Tracks the bottom bar's animation in the activity's animating and pendingHide flags. At the end
 * it hides bottomLayout unless pendingHide was set while the animation ran.
 */
class TrendsMyselfAnimationListener implements Animation.AnimationListener {
    final TrendsMyselfActivity activity;

    TrendsMyselfAnimationListener(TrendsMyselfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.animating = false;
        if (!this.activity.pendingHide)
            this.activity.bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Clearing pendingHide here means only a request made during this animation can keep the
        // bar visible at its end.
        this.activity.pendingHide = false;
        this.activity.animating = true;
    }
}
