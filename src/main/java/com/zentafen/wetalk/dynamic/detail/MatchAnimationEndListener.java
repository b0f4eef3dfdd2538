/*
 * Shows the owner's person pager when the hint slide animation ends, but only while pagerPending
 * is true, and clears that flag so later animation ends leave the pager alone.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MatchAnimationEndListener extends AnimatorListenerAdapter {
    final MatchFragment owner;
    MatchAnimationEndListener(MatchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.owner.pagerPending) {
            owner.pagerPending = false;
            owner.personPager.setVisibility(View.VISIBLE);
        }
    }
}
