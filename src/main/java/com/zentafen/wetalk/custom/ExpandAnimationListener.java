/*
 * Animation callback that completes a group expansion in an AnimatedExpandableListView: when the
 * animation ends, it tells the adapter to finish the group's animation, refreshes the list and
 * resets the holder's tag to 0.
 */
package com.zentafen.wetalk.custom;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {
    final AnimatedExpandableListView.AnimatedGroupAdapter groupAdapter;
    final AnimatedExpandableListView.GroupViewHolder groupHolder;
    final int groupPosition;

    ExpandAnimationListener(AnimatedExpandableListView.AnimatedGroupAdapter groupAdapter, int groupPosition,
                            AnimatedExpandableListView.GroupViewHolder groupHolder) {
        this.groupAdapter = groupAdapter;
        this.groupPosition = groupPosition;
        this.groupHolder = groupHolder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * The group is already expanded in the list at this point, so, unlike the collapse, only the
     * adapter state and the tag need resetting.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        this.groupAdapter.finishAnimation(this.groupPosition);
        this.groupAdapter.notifyDataSetChanged();
        this.groupHolder.setTag(Integer.valueOf(0));
    }
}
