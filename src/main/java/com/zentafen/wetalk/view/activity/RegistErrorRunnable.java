/*
 * Runnable that holds the registration callback. When run, it first dismisses the activity's
 * dialog and then shows the regist_failed_retry string as a toast.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;

class RegistErrorRunnable implements Runnable {
    final RegistActivity.RegistCallback registCallback;

    RegistErrorRunnable(RegistActivity.RegistCallback registCallback1) {
        super();
        registCallback = registCallback1;
    }

    @Override
    public void run() {
        registCallback.activity.dismissDialog();
        registCallback.activity.showToast(registCallback.activity.getString(R.string.regist_failed_retry));
    }
}
