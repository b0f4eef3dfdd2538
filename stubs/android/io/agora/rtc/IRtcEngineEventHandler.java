package io.agora.rtc;

/**
 * Stand-in for the Agora RTC 2.x event handler: the callbacks RtcEngine reports to. Every
 * callback is empty here; the app's subclass overrides what it handles.
 */
public abstract class IRtcEngineEventHandler {

    /** Call statistics: seconds in the channel and the number of users in it. */
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    /**
     * This stub's RtcEngine never calls this or onUserOffline, unlike the SDK.
     */
    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }
}
