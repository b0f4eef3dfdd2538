package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class VideoTelephoneHandler extends Handler {
  final VideoTelephoneActivity activity;
  
  VideoTelephoneHandler(VideoTelephoneActivity activity, Looper looper) {
    super(looper);
    this.activity = activity;
  }
  
  // Ends the call once the allowed time has passed and the video is not playing.
  public void handleMessage(Message message) {
    // Only message 444 is handled.
    if (message.what == 444) {
      this.activity.callSeconds = System.currentTimeMillis();
      // callSeconds holds milliseconds. Dividing by 1000 truncates, so 59,999 ms counts as 59 s
      // and does not yet reach a callTime of 60.
      if ((this.activity.callSeconds - this.activity.startTime) / 1000L >= this.activity.callTime && !this.activity.videoView.isPlaying())
        this.activity.endCall(false, true); 
    } 
  }
}
