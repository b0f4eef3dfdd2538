/*
 * Validates the new password form. If it passes, shows a progress dialog and sends a reset request
 * with the stored login name and verification code, answered under code 200 with the tag resetPwd.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.view.View;

import com.zentafen.wetalk.api.RequestFactory;

class ResetPassClickListener implements View.OnClickListener {
    final ResetPassActivity resetPassActivity;

    ResetPassClickListener(ResetPassActivity resetpassactivity) {
        this.resetPassActivity = resetpassactivity;
    }

    @Override
    public void onClick(View view) {
        // Checks run in order and stop at the first failure, each with its own toast: new password
        // empty, confirmation empty, format rejected, then mismatch.
        String s = resetPassActivity.getText(resetPassActivity.newPassEdit);
        if(s.length() == 0) {
            resetPassActivity.showToast(resetPassActivity.getString(R.string.password_new_enter));
            return;
        }
        String s1 = resetPassActivity.getText(resetPassActivity.confirmPassEdit);
        if(s1.length() == 0) {
            resetPassActivity.showToast(resetPassActivity.getString(R.string.password_confirm_enter));
            return;
        }
        // Only the new password goes through isValidUsername. The equality check that follows then
        // covers the confirmation.
        boolean flag = com.zentafen.wetalk.utils.CommonUtils.isValidUsername(s);
        if(!flag) {
            resetPassActivity.showToast(resetPassActivity.getString(R.string.password_format_invalid));
            return;
        }
        if(!s.equals(s1)) {
            resetPassActivity.showToast(resetPassActivity.getString(R.string.password_mismatch));
            return;
        } else {
            resetPassActivity.showMyProgressDialog("resetPwd");
            RequestFactory.resetPassword(resetPassActivity.loginName, resetPassActivity.verifyCode, s).a(resetPassActivity.getThis(), 200, "resetPwd");
            return;
        }
    }
}
