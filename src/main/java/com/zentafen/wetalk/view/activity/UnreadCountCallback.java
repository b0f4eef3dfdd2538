package com.zentafen.wetalk.view.activity;

import io.rong.imlib.RongIMClient;

class UnreadCountCallback extends RongIMClient.ResultCallback<Integer> {
    final OldNewsActivityWetalk activity;
    UnreadCountCallback(OldNewsActivityWetalk act) {
        activity = act;
    }
    @Override
    public void onError(RongIMClient.ErrorCode e) {
        // Both error and success post message 120. On error obj is null, so the handler must
        // accept null.
        activity.uiHandler.obtainMessage(120).sendToTarget();

    }

    @Override
    public void onSuccess(Integer t) {
        activity.uiHandler.obtainMessage(120, t).sendToTarget();

    }
}
