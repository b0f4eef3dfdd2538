/*
 * Holds the DynamicDetailFragment it was built with and forwards every click to it, so the
 * scrolling itself lives in the fragment.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

/**
 * The comment count in the header: scrolls the list down to the comments.
 */
class CommentCountClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    CommentCountClickListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.scrollToComments();
    }
}
