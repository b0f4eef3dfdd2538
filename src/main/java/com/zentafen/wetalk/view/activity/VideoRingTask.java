/*
 * Each timer run posts an empty 444 message to uiHandler, moving the work from the Timer thread
 * onto that handler's thread.
 */
package com.zentafen.wetalk.view.activity;

import java.util.TimerTask;

/**
 * 定时向视频通话页面发送 444 消息
 */
class VideoRingTask extends TimerTask {
    final VideoTelephoneActivity activity;
    
    VideoRingTask(VideoTelephoneActivity videoActivity) {
        this.activity = videoActivity;
    }
    
    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(444);
    }
}
