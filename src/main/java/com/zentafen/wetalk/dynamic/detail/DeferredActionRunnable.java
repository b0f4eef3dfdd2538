package com.zentafen.wetalk.dynamic.detail;

/**
 * Only forwards to host.activity.hideKeyboard(), so that call can be posted to run later.
 */
class DeferredActionRunnable implements Runnable {
    final CommentListFragment host;
    DeferredActionRunnable(CommentListFragment host) {
        this.host = host;
    }
    @Override
    public void run() {
        host.activity.hideKeyboard();
    }
}
