/*
 * Click listener that toggles playback on the player of a HarbourVideoView; that view's player
 * field must be set before the click arrives.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class HarbourVideoClickListener implements View.OnClickListener
{
  final HarbourVideoView videoView;
  
  HarbourVideoClickListener(HarbourVideoView videoView)
  {
    this.videoView = videoView;
  }
  
  @Override
  public void onClick(View v)
  {
    videoView.player.togglePlayback();
  }
}
