/*
 * Runnable that opens the soft keyboard for DynamicDetailFragment's comment input, then marks the
 * input as visible.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowInputRunnable implements Runnable {
    final DynamicDetailFragment fragment;

    ShowInputRunnable(DynamicDetailFragment dynamicDetailFragment) {
        this.fragment = dynamicDetailFragment;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) this.fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.fragment.commentInput,2);
        imm.toggleSoftInput(2,1);
        // This flag is set after the keyboard request, and it arms KeyboardVisibilityListener to
        // hide the input once the keyboard closes.
        this.fragment.inputVisible = true;
    }
}
