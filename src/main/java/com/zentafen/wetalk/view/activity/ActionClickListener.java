/*
 * Forwards each click on the attached view to the held PhoneActivity's openPublish method; the
 * activity is the listener's only state.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final PhoneActivity activity;
    ActionClickListener(PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openPublish();
    }
}
