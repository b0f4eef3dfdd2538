/*
 * When posted, selects position 1 in the detail screen's comment list, the item just after
 * position 0.
 */
package com.zentafen.wetalk.view.activity;

class DetailDataScrollToTopRunnable implements Runnable {
    final DetailDataActivitiy detailDataActivity;

    DetailDataScrollToTopRunnable(DetailDataActivitiy detaildataactivitiy) {
        this.detailDataActivity = detaildataactivitiy;
    }

    @Override
    public void run() {
        detailDataActivity.commentListView.setSelection(1);
    }
}
