/*
 * Runs with one RTC stats snapshot. Unless the call activity is finishing, it reports the call
 * state. It ends the invite when talkSeconds exceeds 10, the snapshot's user count is not 2 and
 * the call has not started.
 */
package com.zentafen.wetalk.view.activity;

import io.agora.rtc.IRtcEngineEventHandler;

class RtcStatsRunnable implements Runnable {

   final CallEventHandler eventHandler;

   final IRtcEngineEventHandler.RtcStats stats;

   RtcStatsRunnable(CallEventHandler eventHandler, IRtcEngineEventHandler.RtcStats rtcStats) {
       this.eventHandler = eventHandler;
      this.stats = rtcStats;
   }

   @Override
   public void run() {
       if (this.eventHandler.callActivity.isFinishing()) {
           return;
       } else {
           this.eventHandler.callActivity.reportCallState(1, 2, System.currentTimeMillis(), 0, this.eventHandler.callActivity.delayFlag);
           // The test is strict: talkSeconds 11 with 1 user and no started call ends the invite,
           // but talkSeconds 10 does not.
           if (this.eventHandler.callActivity.talkSeconds > 10 && this.stats.users != 2 && !this.eventHandler.callActivity.callStarted) {
               this.eventHandler.callActivity.endInvite();
           }
       }
   }
}
