/*
 * Splits taps by clip length: 21,000 ms or longer posts an empty what 555 message, and anything
 * shorter posts what 444 with the video's path as obj. Only clips under 21 seconds reach the
 * handler with a path.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.view.activity.ChoiceVideoActivity;

class VideoClickListener implements View.OnClickListener {
    final VideoAdapter3 adapter;
    final ChoiceVideoActivity.VideoItem video;

    VideoClickListener(VideoAdapter3 videoAdapter3, ChoiceVideoActivity.VideoItem videoItem) {
        this.adapter = videoAdapter3;
        this.video = videoItem;
    }

    @Override
    public void onClick(View v) {
        if (this.video.getDuration() >= 21000) {
            this.adapter.handler.obtainMessage(555).sendToTarget();
        } else {
            this.adapter.handler.obtainMessage(444, this.video.getPath()).sendToTarget();
        }
    }
}
