/*
 * Runnable that scrolls DynamicDetailFragment's comment list so item lastPosition sits replyIndex
 * pixels above the measured bottom.
 */
package com.zentafen.wetalk.dynamic.detail;

class ScrollToBottomRunnable implements Runnable {
    final DynamicDetailFragment fragment;

    ScrollToBottomRunnable(DynamicDetailFragment dynamicDetailFragment) {
        this.fragment = dynamicDetailFragment;
    }

    @Override
    public void run() {
        int lh = this.fragment.commentList.getMeasuredHeight();


        // Example: a height of 1000 and replyIndex 250 put the item's top at 750 px.
        this.fragment.commentList.setSelectionFromTop(this.fragment.lastPosition, lh - this.fragment.replyIndex);
    }
}
