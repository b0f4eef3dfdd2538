/*
 * Drives paging and the back-to-top button of TrendsListFragment's RecyclerView from scroll-state
 * changes.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final TrendsListFragment fragment;

    LoadMoreScrollListener(TrendsListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // At the bottom, once scrolling stops, pageNo advances and the next page is requested.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            fragment.pageNo++;
            // With refreshing false, the next tag-2 reply appends its page instead of replacing
            // the rows.
            fragment.refreshing = false;
            fragment.loadPage();
        }
        // The cast relies on the LinearLayoutManager set in TrendsListFragment.initViews.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // 0 is SCROLL_STATE_IDLE. The button is hidden only when scrolling stops with row 0 first
        // visible, and shown when it stops anywhere else.
        if (newState == 0) {
            if (firstItem == 0) {
                fragment.floatButton.setVisibility(View.GONE);
            } else {
                fragment.floatButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
