/*
 * On a playback error, stops the video and shows the video call view in mode 1.
 */
package com.zentafen.wetalk.view.activity;

import android.media.MediaPlayer;

/**
 * 视频错误处理监听器
 * 处理视频播放过程中的错误
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoTelephoneActivity activity;
    
    VideoErrorListener(VideoTelephoneActivity activityInstance) {
        this.activity = activityInstance;
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.stopVideo();
        activity.showVideoCall(1, null);
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // completion listener.
        return false;
    }
}
