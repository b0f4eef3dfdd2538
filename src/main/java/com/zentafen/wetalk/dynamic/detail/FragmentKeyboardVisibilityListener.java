/*
 * Layout listener that detects the soft keyboard closing on TrendsDetailFragment. While
 * inputVisible is set, each global layout compares the window's visible frame with the root view's
 * height. Once the keyboard is gone, it hides replyLayer and clears inputVisible, so later layouts
 * are ignored.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class FragmentKeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TrendsDetailFragment fragment;
    final View view;

    FragmentKeyboardVisibilityListener(TrendsDetailFragment trendsDetailFragment, View view) {
        this.fragment = trendsDetailFragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (this.fragment.inputVisible) {
            Rect r = new Rect();
            this.view.getWindowVisibleDisplayFrame(r);
            // The keyboard counts as closed once the visible frame is nearly the full root height
            if (this.view.getRootView().getHeight() - (r.bottom - r.top) < 100) {
                // Example: a 1920 px root with a 1880 px visible frame gives 40 < 100, so the
                // layer is hidden; a 1100 px frame gives 820, and nothing changes.
                this.fragment.replyLayer.setVisibility(View.GONE);
                this.fragment.inputVisible = false;
            }
        }
    }
}
