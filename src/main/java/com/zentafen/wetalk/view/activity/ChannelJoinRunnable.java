/*
 * Runs once a call has joined its channel: it marks the call activity connected, tells the
 * signalling client about the join, and sets local mute from inviteSent. If the call had already
 * ended, it goes down the failure path. Otherwise it logs an answer event chosen by signalingType
 * and isDelayedCall, starts the timer, and reports call state 2,2.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.utils.agoracall.service.RtmService;

import common.util.Logger;

import others.analytics.MyMobclickAgent;

/**
 * 频道加入成功任务
 * 在通话加入频道成功后执行的任务
 */
class ChannelJoinRunnable implements Runnable {
    final CallEventHandler handler;
    final String callId;
    
    ChannelJoinRunnable(CallEventHandler eventHandler, String id) {
        this.handler = eventHandler;
        this.callId = id;
    }
    
    @Override
    public void run() {
        // Skipped once the activity is finishing, so no call state is changed on a closing screen.
        if (handler.callActivity.isFinishing()) {
            return;
        }
        
        handler.callActivity.isConnected = true;
        RtmService.signalClient.channelJoin(callId);
        // Local audio stays muted while inviteSent is true and is sent while it is false.
        handler.callActivity.rtcEngine.muteLocalAudioStream(handler.callActivity.inviteSent);
        
        if (handler.callActivity.callEnded) {
            Logger.debug("add", "通信 加入频道成功的回调(结束通话)对方已挂断");
            handler.callActivity.isRinging = true;
            handler.callActivity.onCallFailed(null);
        } else {
            // 统计代码
            if (handler.callActivity.signalingType == 1001) {
                MyMobclickAgent.onEventAudioTalkCallBackAnswer();
            } else if (handler.callActivity.signalingType == 1002) {
                // With type 1002, isDelayedCall picks between the auto-call and active-call answer
                // events; other types log nothing.
                if (handler.callActivity.isDelayedCall) {
                    MyMobclickAgent.onEventAudioTalkAutoCallAnswerSuccess();
                } else {
                    MyMobclickAgent.onEventAudioTalkActiveCallAnswer();
                }
            }
            
            Logger.debug("add", "通信 加入频道成功的回调(开始通话)");
            handler.callActivity.showIdleState();
            handler.callActivity.startTimer(true);
            
            // Pending 444 messages are removed so nothing queued under that code runs once the
            // call is live.
            handler.callActivity.handler.removeMessages(444);
            
            // 上报通话状态
            handler.callActivity.reportCallState(2, 2, System.currentTimeMillis(), 0, 
                    handler.callActivity.delayFlag);
        }
    }
}
