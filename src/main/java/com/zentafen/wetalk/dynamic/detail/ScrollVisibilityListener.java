/*
 * Scroll listener that updates the owner DynamicDetailFragment's autoScroll flag as the list
 * moves.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.widget.AbsListView;

import com.zentafen.wetalk.BaseApplication;

class ScrollVisibilityListener implements AbsListView.OnScrollListener {

    final DynamicDetailFragment owner;

    ScrollVisibilityListener(DynamicDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At the top of the list, autoScroll is always true. Further down, it is true only for a
        // non-VIP viewer, and only when the dynamic or its author is missing or the author's id
        // differs from the current user's.
        if (firstVisibleItem <= 0) {
            owner.autoScroll = true;
        } else {
            owner.autoScroll = !BaseApplication.isVip() &&
                    (owner.dynamic == null || owner.dynamic.getUser() == null ||
                            owner.dynamic.getUser().getUserId().longValue() != BaseApplication.currentUser.getUserId().longValue()) ;
        }
    }
}
