/*
 * Animation callback that completes a group collapse in an AnimatedExpandableListView once the
 * collapse animation has run: it ends the adapter's animation for the group, collapses the group
 * in the list, refreshes, and resets the group's shared state.
 */
package com.zentafen.wetalk.custom;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

class CollapseAnimationListener implements Animation.AnimationListener {
    final AnimatedExpandableListView.AnimatedGroupAdapter groupAdapter;
    final AnimatedExpandableListView.ExpandedGroupState expandedState;
    final AnimatedExpandableListView.GroupViewHolder groupHolder;
    final ExpandableListView listView;
    final int groupPosition;

    CollapseAnimationListener(AnimatedExpandableListView.AnimatedGroupAdapter groupAdapter, int groupPosition,
                              ExpandableListView listView,
                              AnimatedExpandableListView.ExpandedGroupState expandedState,
                              AnimatedExpandableListView.GroupViewHolder groupHolder) {
        this.groupAdapter = groupAdapter;
        this.groupPosition = groupPosition;
        this.listView = listView;
        this.expandedState = expandedState;
        this.groupHolder = groupHolder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * The list collapses the group only after the animation ends, so the children stay visible
     * while they animate. The adapter finishes the group's animation before the collapse and
     * refresh, and afterwards animatedHeight goes back to -1 and the holder tag back to 0.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        this.groupAdapter.finishAnimation(this.groupPosition);
        this.listView.collapseGroup(this.groupPosition);
        this.groupAdapter.notifyDataSetChanged();
        this.expandedState.animatedHeight = -1;
        this.groupHolder.setTag(Integer.valueOf(0));
    }
}
