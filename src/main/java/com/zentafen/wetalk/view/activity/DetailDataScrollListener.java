/*
 * Opens the detail screen's bottom bar as its comment list scrolls, but only for VIP users or the
 * sponsor of the shown appointment. Once the list is past the first item it opens the bar
 * directly. While the first item is visible it records that item's top and schedules the
 * activity's delayedTask 150 ms later.
 */
package com.zentafen.wetalk.view.activity;

import android.graphics.Rect;
import android.widget.AbsListView;

import com.zentafen.wetalk.BaseApplication;

import common.util.Logger;

class DetailDataScrollListener implements AbsListView.OnScrollListener {
    final DetailDataActivitiy detailDataActivity;

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        Logger.debug("onScroll", "onScroll");
        // Both branches use the same permission check: isVip, or the appointment sponsor's id
        // equals the current user's id. The appointment, sponsor and current user are null-checked
        // first.
        if (i > 0 && (BaseApplication.isVip() || detailDataActivity.appointment != null && detailDataActivity.appointment.getSponsor() != null && BaseApplication.currentUser != null && detailDataActivity.appointment.getSponsor().getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue())) {
            if (!detailDataActivity.bottomScrollView.isOpen()) {
                detailDataActivity.bottomScrollView.scrollOpen();
                Logger.debug("firstVisibleItem", (new StringBuilder()).append(i).append("").toString());
            }
        } else if (abslistview.getChildAt(0) != null && (BaseApplication.isVip() || detailDataActivity.appointment != null && detailDataActivity.appointment.getSponsor() != null && BaseApplication.currentUser != null && detailDataActivity.appointment.getSponsor().getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue())) {
            detailDataActivity.visibleRect = new Rect();
            // commentPosition is the first child's top in pixels and turns negative as the list
            // scrolls up. The delayed task compares its absolute value with half the header
            // height.
            detailDataActivity.commentPosition = abslistview.getChildAt(0).getTop();
            Logger.debug("top", (new StringBuilder()).append("topxxxxxxxxxx:").append(detailDataActivity.commentPosition).toString());
            // Removing the task before posting leaves a single pending task, so the check runs
            // only after scrolling has paused for 150 ms.
            detailDataActivity.mHandler.removeCallbacks(detailDataActivity.delayedTask);
            detailDataActivity.mHandler.postDelayed(detailDataActivity.delayedTask, 150L);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }

    DetailDataScrollListener(DetailDataActivitiy detaildataactivitiy) {
        this.detailDataActivity = detaildataactivitiy;
    }
}
