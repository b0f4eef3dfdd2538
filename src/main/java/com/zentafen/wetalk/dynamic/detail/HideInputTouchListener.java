/*
 * Any touch on the view this is set on calls initViews on TrendsTopicFragment and is consumed,
 * since onTouch returns true.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.MotionEvent;
import android.view.View;

class HideInputTouchListener implements View.OnTouchListener {
    final TrendsTopicFragment fragment;

    HideInputTouchListener(TrendsTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.initViews();
        return true;
    }
}
