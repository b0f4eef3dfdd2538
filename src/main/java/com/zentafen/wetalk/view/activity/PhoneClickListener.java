/*
 * Click listener that calls openPublish on the phone screen, the same as PhoneActionClickListener,
 * for any clicked view.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class PhoneClickListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneClickListener(PhoneActivity phoneactivity) {
        this.phoneActivity = phoneactivity;
    }

    @Override
    public void onClick(View view) {
        phoneActivity.openPublish();
    }
}
