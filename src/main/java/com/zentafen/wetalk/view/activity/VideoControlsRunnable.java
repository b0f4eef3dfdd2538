/*
 * Holds a VideoTelephoneActivity and, when run, changes that activity's view visibility directly,
 * so it must run on the main thread, as Android views require.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

/**
 * Shows the video view and its overlay, then starts playback.
 */
class VideoControlsRunnable implements Runnable
{
    final VideoTelephoneActivity activity;

    VideoControlsRunnable(VideoTelephoneActivity videotelephoneactivity)
    {
        activity = videotelephoneactivity;
    }

    @Override
    public void run()
    {
        activity.videoView.setVisibility(View.VISIBLE);
        activity.overlayView.setVisibility(View.VISIBLE);
        activity.playVideo();
    }
}
