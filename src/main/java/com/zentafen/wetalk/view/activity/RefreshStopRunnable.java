/*
 * Posted with a delay by TrendsTopicRefreshListener to end the list's load-more state through
 * finishLoadMore when no network request was sent.
 */
package com.zentafen.wetalk.view.activity;

class RefreshStopRunnable implements Runnable {
    final TrendsTopicRefreshListener parent;

    RefreshStopRunnable(TrendsTopicRefreshListener trendstopicrefreshlistener) {
        super();
        parent = trendstopicrefreshlistener;
    }

    @Override
    public void run() {
        parent.activity.listView.finishLoadMore();
    }
}
