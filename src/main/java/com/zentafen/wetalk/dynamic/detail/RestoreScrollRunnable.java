/*
 * Scrolls CommentListFragment's list so that the top of row selectedPosition sits replyOffset
 * pixels above the bottom edge. A height of 1000 and an offset of 250 give 750.
 */
package com.zentafen.wetalk.dynamic.detail;

class RestoreScrollRunnable implements Runnable {
    final CommentListFragment fragment;

    RestoreScrollRunnable(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int height = fragment.listView.getHeight();
        fragment.listView.setSelectionFromTop(fragment.selectedPosition, height - fragment.replyOffset);
    }
}
