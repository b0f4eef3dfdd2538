/*
 * Records the visible window of the list on each scroll callback into DynamicAdapter fields that
 * ScrollStateListener later reads.
 */
package com.zentafen.wetalk.view.adapter;

import android.widget.AbsListView;

import others.view.RefreshListView;

class ScrollListener implements RefreshListView.OnListScrollListener {
        final DynamicAdapter owner;

        ScrollListener(DynamicAdapter owner) {
            this.owner = owner;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            owner.firstVisible = firstVisibleItem;
            // This stores a count, not an index: the last visible position is firstVisible +
            // lastVisible - 1.
            owner.lastVisible = visibleItemCount;
        }
    }
