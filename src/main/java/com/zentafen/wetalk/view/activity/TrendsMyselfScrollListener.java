package com.zentafen.wetalk.view.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Decides from scroll movement whether to hide or show the bottom bar. Each step toward later
 * content adds 1 to scrollState and each step back subtracts 1, and the bar toggles after the net
 * count exceeds 2.
 */
class TrendsMyselfScrollListener implements AbsListView.OnScrollListener {
    final TrendsMyselfActivity activity;

    TrendsMyselfScrollListener(TrendsMyselfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Movement is judged from the first child's on-screen y. With no children nothing is
        // counted.
        if (view.getChildCount() > 0) {
            View firstVisibleView = view.getChildAt(0);
            if (firstVisibleView == null)
                return;
            boolean isHide = false;
            int[] location = new int[2];
            firstVisibleView.getLocationOnScreen(location);
            // A change of first item judges direction by index and rebases lastVisible on the new
            // first child.
            if (firstVisibleItem != this.activity.firstVisible) {
                if (firstVisibleItem > this.activity.firstVisible) {
                    isHide = true;
                    this.activity.scrollState++;
                } else {
                    this.activity.scrollState--;
                }
                this.activity.firstVisible = firstVisibleItem;
                this.activity.lastVisible = location[1];
            } else {
                // With the same first item, a smaller y means content moved up, which counts
                // toward hiding. An equal y changes nothing.
                if (this.activity.lastVisible > location[1]) {
                    isHide = true;
                    this.activity.scrollState++;
                } else if (this.activity.lastVisible < location[1]) {
                    this.activity.scrollState--;
                }
                this.activity.lastVisible = location[1];
            }
            // only toggle after several steps in the same direction
            if (Math.abs(this.activity.scrollState) > 2) {
                // isHide reflects only the latest step. Three up-steps give -3 with isHide false,
                // so a hidden bar is shown and the counter restarts at 0.
                this.activity.scrollState = 0;
                if (this.activity.hidden != isHide) {
                    this.activity.toggleBottomBar(isHide);
                    this.activity.hidden = isHide;
                }
            }
        }
    }
}
