package com.zentafen.wetalk.view.activity;

import android.view.View;

/**
 * Click listener for MallActivity whose switch has only a default branch, so no click changes
 * anything.
 */
class MallClickListener implements View.OnClickListener {
    final MallActivity activity;

    MallClickListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
