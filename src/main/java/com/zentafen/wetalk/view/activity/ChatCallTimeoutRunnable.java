/*
 * Ends a call page: unless the caller hung up, it reports call state 2,4 with the talk time, then
 * re-enables the call button and finishes the call.
 */
package com.zentafen.wetalk.view.activity;

/**
 * 聊天通话收尾任务
 * 上报通话状态并结束通话页面
 */
class ChatCallTimeoutRunnable implements Runnable {
    final CallEventHandler handler;
    
    ChatCallTimeoutRunnable(CallEventHandler eventHandler) {
        this.handler = eventHandler;
    }
    
    @Override
    public void run() {
        if (handler.callActivity.isFinishing()) {
            return;
        }
        
        // The reported duration is 0 while still ringing and talkSeconds otherwise; no report is
        // sent when isCallerHangup is set.
        if (!handler.callActivity.isCallerHangup) {
            // 上报通话状态
            handler.callActivity.reportCallState(2, 4, System.currentTimeMillis(), 
                    (handler.callActivity.isRinging) ? 0 : handler.callActivity.talkSeconds, 
                    handler.callActivity.delayFlag);
        }
        
        handler.callActivity.callButton.setEnabled(true);
        handler.callActivity.endCallAndFinish();
    }
}
