package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;

import io.rong.imlib.RongIMClient;

/**
 * Result callback for an instant-message send. It shows a failure toast on error and a success
 * toast on success, and ignores the error code and the integer it is given.
 */
class PackageSendCallback extends RongIMClient.SendMessageCallback {
    final PackageCenterActivity activity;

    PackageSendCallback(PackageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        this.activity.showToast(this.activity
                .getString(R.string.clothes_achievement_send_failed));
    }

    @Override
    public void onSuccess(Integer integer) {
        this.activity.showToast(this.activity
                .getString(R.string.clothes_achievement_send_success));
    }
}
