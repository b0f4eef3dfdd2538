/*
 * Handles clicks on the phone-binding screen. Back finishes the activity. Submit validates the
 * form and sends a bind or rebind request. The code button validates the number, sends a request
 * with code 111 and starts the resend countdown.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.text.TextUtils;
import android.view.View;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.utils.CommonUtils;

class PhoneBoundClickListener implements View.OnClickListener {
    final PhoneBoundActivity activity;


    PhoneBoundClickListener(PhoneBoundActivity activity) {

        this.activity = activity;
    }

    public void onClick(View view) {
        String input;
        switch (view.getId()) {
            default:
                return;
            case R.id.phone_bound_back:
                this.activity.finish();
                return;
            // The checks run in order and stop at the first failure. The code is required only
            // while sexHintLayout is visible, and the last field is always
            // required.
            case R.id.btn_submit_bound:
                this.activity.phoneNumber = this.activity.phoneEdit.getText().toString();
                String code = this.activity.codeEdit.getText().toString();
                input = this.activity.inviteEdit.getText().toString();
                // An empty number fails first. Each failed check shows one toast and sends
                // nothing.
                if (this.activity.phoneNumber.length() == 0) {
                    this.activity.showToast(this.activity.getString(R.string.phone_enter_number));
                    return;
                }

                // In the next check, getVisibility() == 0 means View.VISIBLE.
                if (!CommonUtils.isValidPhoneNumber(this.activity.phoneNumber)) {
                    this.activity.showToast(this.activity.getString(R.string.phone_number_invalid));
                } else if (this.activity.sexHintLayout.getVisibility() == 0 && code.length() == 0) {
                    this.activity.showToast(this.activity.getString(R.string.code_enter));
                } else if (input.length() == 0) {
                    this.activity.showToast(this.activity.getString(R.string.password_enter));
                } else {
                    // The dialog is shown before either request. A non-null editUser selects
                    // rebindPhone with request code 333; otherwise bindPhone is sent with code
                    // 222. The two calls take the code and the inviteEdit text in different
                    // argument positions.
                    this.activity.showMyProgressDialog(null);
                    if (this.activity.editUser != null) {
                        RequestFactory.rebindPhone(this.activity.phoneNumber, input, code).execute(this.activity.getThis(), 333);
                    } else {
                        RequestFactory.bindPhone(this.activity.phoneNumber, code, input).execute(this.activity.getThis(), 222);
                    }
                }

                return;
            case R.id.btn_get_verify_code:
                input = this.activity.phoneEdit.getText().toString();
                // Runs the same two number checks as submit, in the same order, before any request
                // is sent.
                if (TextUtils.isEmpty(input)) {
                    this.activity.showToast(this.activity.getString(R.string.phone_enter_number));
                    return;
                }

                if (!CommonUtils.isValidPhoneNumber(input)) {
                    this.activity.showToast(this.activity.getString(R.string.phone_number_invalid));
                    return;
                }

                RequestFactory.unbindPhone(input).execute(this.activity.getThis(), 111);
                // PhoneBoundCountdownTask decrements before it checks, so starting at 61 yields 60
                // ticks before the end message. The button is disabled before the timer starts.
                this.activity.retryCount = 61;
                this.activity.sendCodeButton.setEnabled(false);
                this.activity.startCountdown();
                return;
        }
    }
}
