/*
 * Closes the held ResetPassActivity by calling finish on each click of the attached view, with no
 * other checks.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ResetPassActivity activity;
    BackClickListener(ResetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
