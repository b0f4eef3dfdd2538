/*
 * After a seek completes, this starts playback in the activity's video view and resets its saved
 * pause position to 0.
 */
package com.zentafen.wetalk.view.activity;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

   final PreparedListener preparedListener;

   SeekCompleteListener(PreparedListener preparedListener) {
       this.preparedListener = preparedListener;
   }

   @Override
   public void onSeekComplete(MediaPlayer mp) {
       this.preparedListener.activity.videoView.start();
       this.preparedListener.activity.pausePosition = 0;
   }
}
