/*
 * Runs against the owner's call activity when a call channel is left. Unless that activity is
 * finishing, it leaves the signalling channel, marks the caller hangup, stops the timer and
 * reports call state (2, 4) with the current time and delay flag. When the call had stopped
 * ringing, it also sets the everAudioCall preference and inserts an end-of-call text with the
 * formatted total duration into the callee's conversation.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.utils.agoracall.service.RtmService;

import common.util.Preferences;

import io.agora.rtc.IRtcEngineEventHandler;
import io.rong.message.TextMessage;

class CallLeaveTask implements Runnable
{
    final CallEventHandler owner;
    final IRtcEngineEventHandler.RtcStats stats;

    CallLeaveTask(CallEventHandler owner, IRtcEngineEventHandler.RtcStats stats)
    {
        this.owner = owner;
        this.stats = stats;
    }

    @Override
    public void run()
    {
        // A finishing activity skips every step below, so no channel leave, message or report is
        // sent.
        if (owner.callActivity.isFinishing()) return;
        RtmService.signalClient.channelLeave(owner.callActivity.channelId);

        owner.callActivity.isCallerHangup = true;
        owner.callActivity.stopTimer();
        // Only a call that got past ringing reports stats.totalDuration. A call that was still
        // ringing reports a duration of zero and adds no end-of-call message.
        if (!owner.callActivity.isRinging) {
            Preferences.putBoolean("everAudioCall", true);
            owner.callActivity.insertExtraMessage(
                    "/AudioTalk",
                    TextMessage.obtain(owner.callActivity.getString(R.string.call_end_hint) + owner.callActivity.formatDuration(stats.totalDuration)),
                    "" + owner.callActivity.callee.getUserId(),
                    "" + owner.callActivity.callee.getUserId());
            owner.callActivity.reportCallState(2, 4, System.currentTimeMillis(), stats.totalDuration, owner.callActivity.delayFlag);
        } else {
            owner.callActivity.reportCallState(2, 4, System.currentTimeMillis(), 0, owner.callActivity.delayFlag);
        }
    }
}
