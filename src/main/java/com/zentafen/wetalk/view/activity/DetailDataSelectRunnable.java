/*
 * When posted, moves the comment list's selection to position 1, the same body as
 * DetailDataScrollToTopRunnable.
 */
package com.zentafen.wetalk.view.activity;

class DetailDataSelectRunnable implements Runnable {
    final DetailDataActivitiy detailDataActivity;

    DetailDataSelectRunnable(DetailDataActivitiy detaildataactivitiy) {
        this.detailDataActivity = detaildataactivitiy;
    }

    @Override
    public void run() {
        detailDataActivity.commentListView.setSelection(1);
    }
}
