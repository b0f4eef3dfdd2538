/*
 * Key listener for DynamicDetailFragment's comment input: releasing Back (ACTION_UP, KEYCODE_BACK)
 * makes the input unfocusable, and any other key event makes it focusable again.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final DynamicDetailFragment fragment;

    BackKeyListener(DynamicDetailFragment dynamicDetailFragment) {
        this.fragment = dynamicDetailFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == 1 && keyCode == 4) {
            this.fragment.commentInput.setFocusable(false);
        } else {
            this.fragment.commentInput.setFocusable(true);
        }
        // Returning false leaves the event unconsumed, so Back still gets its usual handling.
        return false;
    }
}
