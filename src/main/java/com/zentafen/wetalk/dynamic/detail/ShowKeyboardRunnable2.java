/*
 * Raises the soft keyboard on CommentListFragment's comment input, then sets keyboardShown, which
 * initViews checks before hiding the panel and keyboard.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable2 implements Runnable {
    final CommentListFragment fragment;

    ShowKeyboardRunnable2(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs on the fragment's main-looper handler, 100 ms after showKeyboard posts it.
        InputMethodManager inputMgr = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(fragment.inputEditText, InputMethodManager.SHOW_FORCED);
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        fragment.keyboardShown = true;
    }
}
