/*
 * Runs after scrolling settles and opens or closes the bottom bar based on how far the list's
 * first child has moved.
 */
package com.zentafen.wetalk.view.activity;

import common.util.Logger;

class DetailDataScrollRunnable implements Runnable {
    final DetailDataActivitiy detailDataActivity;

    DetailDataScrollRunnable(DetailDataActivitiy detaildataactivitiy) {
        this.detailDataActivity = detaildataactivitiy;
    }

    @Override
    public void run() {
        Logger.debug("run", (new StringBuilder()).append(detailDataActivity.commentPosition).append("  ").append(Math.abs(detailDataActivity.commentPosition)).append("的得到").append(detailDataActivity.headerView.getMeasuredHeight() / 2).toString());
        // The bar opens when the first child has moved more than half the header's measured
        // height: with a 400 px header and commentPosition -250, 250 > 200, so it opens. Otherwise
        // an open bar closes unless keyboardPending is set.
        if(Math.abs(detailDataActivity.commentPosition) > detailDataActivity.headerView.getMeasuredHeight() / 2) {
            if(!detailDataActivity.bottomScrollView.isOpen()) {
                Logger.debug("visibleItemCount", (new StringBuilder()).append(detailDataActivity.scrollOffset).append("").toString());
                detailDataActivity.bottomScrollView.scrollOpen();
            }
        } else if(detailDataActivity.bottomScrollView.isOpen() && !detailDataActivity.keyboardPending)
            detailDataActivity.bottomScrollView.scrollBack();
    }
}
