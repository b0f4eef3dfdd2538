/*
 * Tracks the bottom bar animation for TrendsTopicActivity. Start clears pendingHide and sets
 * animating. End clears animating and hides bottomLayout unless pendingHide became true while the
 * animation ran.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import android.view.animation.Animation;

class TrendsTopicAnimationListener implements Animation.AnimationListener
{
    final TrendsTopicActivity activity;

    TrendsTopicAnimationListener(TrendsTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        this.activity.animating = false;
        if(!this.activity.pendingHide)
        {
            this.activity.bottomLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        this.activity.pendingHide = false;
        this.activity.animating = true;
    }
}
