/*
 * Runnable that reaches the registration activity through the callback's activity field. It closes
 * the activity's dialog, then shows the regist_failed_retry message as a toast.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;

class RegistFailureRunnable implements Runnable {
    final RegistActivity.RegistCallback registCallback;

    RegistFailureRunnable(RegistActivity.RegistCallback registCallback1) {
        super();
        registCallback = registCallback1;
    }

    @Override
    public void run() {
        registCallback.activity.dismissDialog();
        registCallback.activity.showToast(registCallback.activity.getString(R.string.regist_failed_retry));
    }
}
