/*
 * Opens or scrolls back the fragment's scrollView by comparing loadedCount, the first list child's
 * top offset, with half the header's measured height.
 */
package com.zentafen.wetalk.dynamic.detail;

class ScrollOffsetRunnable implements Runnable {
    final TrendsDetailFragment host;
    ScrollOffsetRunnable(TrendsDetailFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        // With a 400px header, an offset of -250 opens the scrollView. An offset of -150 scrolls
        // it back, unless the input is visible.
        if (Math.abs(this.host.loadedCount)
                > this.host.headerView.itemView.getMeasuredHeight() / 2) {
            if (!this.host.scrollView.isOpen()) {
                this.host.scrollView.scrollOpen();
            }
        } else if (this.host.scrollView.isOpen() && !this.host.inputVisible) {
            this.host.scrollView.scrollBack();
        }
    }
}
