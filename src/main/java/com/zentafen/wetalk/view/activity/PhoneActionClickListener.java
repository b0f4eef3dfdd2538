/*
 * Click listener that opens the publish flow on the phone screen, whichever view it is attached
 * to.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class PhoneActionClickListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneActionClickListener(PhoneActivity phoneactivity) {
        this.phoneActivity = phoneactivity;
    }

    @Override
    public void onClick(View view) {
        phoneActivity.openPublish();
    }
}
