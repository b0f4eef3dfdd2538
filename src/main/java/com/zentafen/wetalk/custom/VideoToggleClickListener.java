/*
 * Tap handler on a user card's video that pauses or resumes playback through
 * UserCardHolder.toggleVideo.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class VideoToggleClickListener implements View.OnClickListener {
    private final UserCardHolder holder;

    VideoToggleClickListener(UserCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.toggleVideo();
    }
}
