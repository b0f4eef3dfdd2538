package com.harbour.video.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the video player library's controller base: a layer laid over a VideoView that is
 * told each change of the play state (VideoView.STATE_*).
 */
public abstract class BaseVideoController extends FrameLayout {

    protected BaseVideoController(Context context) {
        super(context);
    }

    protected abstract void onPlayStateChanged(int playState);
}
