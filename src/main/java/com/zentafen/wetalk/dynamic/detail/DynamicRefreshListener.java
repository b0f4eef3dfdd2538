/*
 * Swipe-to-refresh handler that marks the load as a refresh and restarts at page 0, so
 * TrendsListFragment.successHC replaces the rows instead of appending them.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.support.v4.widget.SwipeRefreshLayout;

class DynamicRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TrendsListFragment fragment;

    DynamicRefreshListener(TrendsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshing = true;
        fragment.pageNo = 0;
        fragment.loadPage();
    }
}
