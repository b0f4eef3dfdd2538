/*
 * Shows the soft keyboard for the comment input and sets keyboardPending, which stops the delayed
 * scroll check from closing an open bottom bar.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class DetailDataShowInputRunnable implements Runnable {
    final DetailDataActivitiy detailDataActivity;

    DetailDataShowInputRunnable(DetailDataActivitiy detaildataactivitiy) {
        this.detailDataActivity = detaildataactivitiy;
    }

    @Override
    public void run() {
        InputMethodManager inputmethodmanager = (InputMethodManager) detailDataActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.SHOW_FORCED. The toggle passes SHOW_FORCED and
        // HIDE_IMPLICIT_ONLY (1).
        inputmethodmanager.showSoftInput(detailDataActivity.commentInput, 2);
        inputmethodmanager.toggleSoftInput(2, 1);
        detailDataActivity.keyboardPending = true;
    }
}
