/*
 * Task that forces the soft keyboard up for the fragment's comment input and then marks
 * inputVisible. getActivity() must be non-null when it runs, so it needs the fragment to be
 * attached.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final TrendsDetailFragment fragment;
    ShowKeyboardRunnable(TrendsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager)this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(fragment.commentInput, InputMethodManager.SHOW_FORCED);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        fragment.inputVisible = true;
    }
}
