/*
 * Closes VideoTelephoneActivity as soon as its media player reaches the end of playback.
 */
package com.zentafen.wetalk.view.activity;

import android.media.MediaPlayer;

/**
 * 视频播放完成监听器
 * 播放结束后关闭页面
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoTelephoneActivity activity;
    
    VideoCompletionListener(VideoTelephoneActivity videoActivity) {
        this.activity = videoActivity;
    }
    
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.finish();
    }
}
