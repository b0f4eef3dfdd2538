package com.zentafen.wetalk.view.activity;

import java.util.ArrayList;

/**
 * Loads the picker's videos by resetting the list, letting loadVideos fill it, then posting
 * message 102 so the handler shows the result.
 */
class ChoiceVideoLoadTask implements Runnable {
    final ChoiceVideoActivity activity;

    ChoiceVideoLoadTask(ChoiceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.videos = new ArrayList<ChoiceVideoActivity.VideoItem>();
        activity.loadVideos();
        activity.handler.obtainMessage(102).sendToTarget();
    }
}
