/*
 * Click listener that finishes the given WantGoToActivity, whatever view was clicked.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class WantGoToCloseListener implements View.OnClickListener {
    final WantGoToActivity activity;

    WantGoToCloseListener(WantGoToActivity wantGoToActivity) {
        this.activity = wantGoToActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
