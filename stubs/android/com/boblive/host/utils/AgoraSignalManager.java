package com.boblive.host.utils;

import io.agora.NativeAgoraAPI;

/**
 * Stand-in for the live module's signalling receiver (the module of the app's maker is not here).
 * The app forwards every signalling report here; the module's 1-to-1 video screen listens for the
 * ends and refusals of its call.
 */
public class AgoraSignalManager extends NativeAgoraAPI.CallBack {

    private static final AgoraSignalManager INSTANCE = new AgoraSignalManager();

    private NativeAgoraAPI.CallBack listener;

    public static AgoraSignalManager getInstance() {
        return INSTANCE;
    }

    public void setListener(NativeAgoraAPI.CallBack listener) {
        this.listener = listener;
    }

    /** Clears the listener if it is still this one. */
    public void removeListener(NativeAgoraAPI.CallBack listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    @Override
    public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        if (listener != null) {
            listener.onInviteRefusedByPeer(channelID, account, uid, extra);
        }
    }

    @Override
    public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        if (listener != null) {
            listener.onInviteEndByPeer(channelID, account, uid, extra);
        }
    }
}
