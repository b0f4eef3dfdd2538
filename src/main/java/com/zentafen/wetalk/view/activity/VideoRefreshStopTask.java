/*
 * Delayed runnable that ends the list's load-more state through the owning listener's activity.
 */
package com.zentafen.wetalk.view.activity;

class VideoRefreshStopTask implements Runnable {
    final VideoRefreshListener owner;
    VideoRefreshStopTask(VideoRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.listView.onLoadMoreComplete();
    }
}
