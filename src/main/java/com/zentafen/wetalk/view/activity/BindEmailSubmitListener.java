/*
 * Click handler that checks the typed address and sends the bind-email request for the screen.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;

/**
 * Submit button of the bind-email screen: sends the typed address; the reply goes to
 * BindEmailActivity.successHC. An empty field only asks for the address.
 */
class BindEmailSubmitListener implements View.OnClickListener {
    final BindEmailActivity activity;

    BindEmailSubmitListener(BindEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // trim() makes an entry of only spaces count as empty.
        String email = activity.emailInput.getText().toString().trim();
        if (email.length() == 0) {
            activity.showToast(activity.getString(R.string.bind_email_empty));
            return;
        }
        // The progress dialog uses the same "bindEmail" tag as the request; request code 1 is what
        // the screen's successHC receives.
        activity.showMyProgressDialog("bindEmail");
        RequestFactory.bindEmail(email).send(activity.getThis(), 1, "bindEmail");
    }
}
