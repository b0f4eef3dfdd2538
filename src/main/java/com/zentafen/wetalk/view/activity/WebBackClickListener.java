/*
 * Click listener that sends a click to WebActivity's onBackPressed, the same method the Back key
 * calls.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
    final WebActivity activity;

    WebBackClickListener(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
