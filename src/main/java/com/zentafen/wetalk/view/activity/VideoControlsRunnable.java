package com.zentafen.wetalk.view.activity;

/**
 * Shows the video view and its overlay, then starts playback. 0 is View.VISIBLE.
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
        activity.videoView.setVisibility(0);
        activity.overlayView.setVisibility(0);
        activity.playVideo();
    }
}
