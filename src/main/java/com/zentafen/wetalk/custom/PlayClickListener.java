/*
 * Play-button handler for UserCardHolder. The first press, while videoView exists but is still
 * GONE, hides the button and starts a VideoLoader into the holder's tip, video and progress views.
 * Later presses toggle playback.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

import com.zentafen.wetalk.utils.VideoLoader;

class PlayClickListener implements View.OnClickListener {
    private final UserCardHolder holder;
    private final int position;

    PlayClickListener(UserCardHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.videoView != null && holder.videoView.getVisibility() == View.GONE) {
            holder.playButton.setVisibility(View.GONE);
            VideoLoader network2 = new VideoLoader(holder.videoUrl, holder.videoUrl + position);
            network2.show(holder.videoTipText, holder.videoView, holder.progressBar);
        } else {
            // Also reached when videoView is null, in which case toggleVideo does nothing.
            holder.toggleVideo();
        }
    }
}
