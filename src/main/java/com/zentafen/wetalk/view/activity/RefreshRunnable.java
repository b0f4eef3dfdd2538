/*
 * Ends the pull-to-refresh state of the list on the activity reached through the
 * VideoLoadMoreListener.
 */
package com.zentafen.wetalk.view.activity;

class RefreshRunnable implements Runnable {
    final VideoLoadMoreListener controller;


    RefreshRunnable(VideoLoadMoreListener controller) {
        this.controller = controller;
    }

    public void run() {

        this.controller.activity.listView.finishRefresh();
    }
}
