package com.zentafen.wetalk;

import com.zentafen.wetalk.utils.FloatWindowHelper;

import common.util.Preferences;

import io.rong.imkit.manager.IUnReadMessageObserver;

class UnreadCountObserver implements IUnReadMessageObserver {
    final ConnectResultCallback owner;

    UnreadCountObserver(ConnectResultCallback connectResultCallback) {
        this.owner = connectResultCallback;
    }

    @Override
    public void onCountChanged(int i) {
        // The count is saved first so it is already stored when the float window refresh runs.
        Preferences.put("unreadCount",i);
        FloatWindowHelper.refresh(FloatWindowHelper.floatWindow);
    }
}
