/*
 * Click handler that closes PhoneActivity by calling finish on it.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class PhoneCloseListener implements View.OnClickListener {
    final PhoneActivity activity;

    PhoneCloseListener(PhoneActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
