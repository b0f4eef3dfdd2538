/*
 * Touch listener that calls CommentListFragment.initViews() on every touch event and returns true,
 * consuming the event.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
    final CommentListFragment fragment;

    TouchDismissListener(CommentListFragment commentListFragment) {
        this.fragment = commentListFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.initViews();
        return true;
    }
}
