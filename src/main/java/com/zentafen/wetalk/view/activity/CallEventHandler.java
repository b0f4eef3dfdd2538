/*
 * Receives the voice engine's callbacks for one call screen and posts one task per event to that
 * screen's UI thread with runOnUiThread; each task gets this handler and any event data it needs.
 */
package com.zentafen.wetalk.view.activity;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Voice engine events of the call screen. The engine reports on its own thread, so each event is
 * handed to the screen's UI thread as one of the call tasks.
 */
class CallEventHandler extends IRtcEngineEventHandler {

    final ChatCallActivity callActivity;

    CallEventHandler(ChatCallActivity activity) {
        this.callActivity = activity;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Only the channel name is passed on; uid and elapsed are not used.
        callActivity.runOnUiThread(new ChannelJoinRunnable(this, channel));
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        callActivity.runOnUiThread(new CallLeaveTask(this, stats));
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        callActivity.runOnUiThread(new RtcStatsRunnable(this, stats));
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        callActivity.runOnUiThread(new FinishCheckRunnable(this));
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // The offline reason is not passed on, so every way a remote user leaves is handled alike.
        callActivity.runOnUiThread(new ChatCallTimeoutRunnable(this));
    }

    @Override
    public void onConnectionInterrupted() {
        callActivity.runOnUiThread(new FinishCheckTask(this));
    }

    @Override
    public void onConnectionLost() {
        callActivity.runOnUiThread(new ChatCallToastTask(this));
    }

    @Override
    public void onError(int err) {
        // The error code goes along with the task.
        callActivity.runOnUiThread(new DelayedFinishCheckRunnable(this, err));
    }
}
