package com.zentafen.wetalk.view.activity;

import android.view.View;

class SignBackClickListener implements View.OnClickListener {
    final SignActivity activity;
    SignBackClickListener(SignActivity act) {
        activity = act;
    }
    @Override
    public void onClick(View v) {
        // Closes the sign screen.
        activity.finish();
    }
}
