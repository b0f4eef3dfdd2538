package com.zentafen.wetalk.dynamic.detail;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    final TrendsTopicFragment fragment;

    ShowKeyboardTask(TrendsTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager)fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(fragment.commentInput, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        fragment.keyboardShown = true;
    }
}
