/*
 * Once the media player is prepared, this attaches a seek-complete listener that restarts the
 * activity's video view and clears its pause position.
 */
package com.zentafen.wetalk.view.activity;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

   final VideoTelephoneActivity activity;

   PreparedListener(VideoTelephoneActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onPrepared(MediaPlayer mp) {
       mp.setOnSeekCompleteListener(new SeekCompleteListener(this));
   }
}
