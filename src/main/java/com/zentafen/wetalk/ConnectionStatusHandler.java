package com.zentafen.wetalk;

import com.zentafen.wetalk.api.ChatRefresher;

import io.rong.imlib.RongIMClient;

class ConnectionStatusHandler implements RongIMClient.ConnectionStatusListener {
    final ConnectResultCallback owner;

    ConnectionStatusHandler(ConnectResultCallback connectResultCallback) {
        this.owner = connectResultCallback;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // Chat data is refreshed on every transition to CONNECTED, including reconnects; other
        // states are ignored.
        if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) { // 连接成功。
            ChatRefresher.getInstance().refresh();
        }
    }
}
