/*
 * Scroll listener for the trends detail list that acts only for VIP users or when the dynamic's
 * author is the signed-in user. Once the list is past its first item, it opens the fragment's
 * scrollView. Otherwise it records the first child's top offset in loadedCount and schedules
 * scrollToBottomTask 150 ms later.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.graphics.Rect;
import android.widget.AbsListView;

import com.zentafen.wetalk.BaseApplication;

class TrendsDetailScrollListener implements AbsListView.OnScrollListener{
    final TrendsDetailFragment host;
    TrendsDetailScrollListener(TrendsDetailFragment fragment) {
        host = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // For a non-VIP user whose dynamic has an author, currentUser is dereferenced here, so it
        // must be set.
        if (firstVisibleItem > 0
                && (BaseApplication.isVip()
                || (null != host.dynamic
                && null != host.dynamic.getUser()
                && host.dynamic.getUser().getUserId().longValue()
                == BaseApplication.currentUser.getUserId().longValue()))) {
            if (!host.scrollView.isOpen()) {
                host.scrollView.scrollOpen();
            }
        } else {
            if (view.getChildAt(0) != null
                    && (BaseApplication.isVip()
                    || (null != host.dynamic
                    && null != host.dynamic.getUser()
                    && host.dynamic.getUser().getUserId()
                    .longValue() == BaseApplication.currentUser.getUserId()
                    .longValue()))) {
                Rect localRect = new Rect();
                host.loadedCount = view.getChildAt(0).getTop();

                // Removing the pending task first debounces it: during continuous scrolling only
                // the post from the last scroll event runs, 150 ms after that event.
                host.handler.removeCallbacks(host.scrollToBottomTask);
                host.handler.postDelayed(host.scrollToBottomTask, 150L);

            }
        }
    }
}
