/*
 * A video player controller that shows a list of registered overlay views until playback starts
 * and hides them while playing. Views are registered with addControlView(); the player's state
 * callbacks then hide them when playing, show them on error, and when idle show them, detach the
 * ones this controller added and forget them all, so each page has to register its views again.
 */
package com.zentafen.wetalk.utils;

import android.content.Context;
import android.view.View;

import com.harbour.video.player.BaseVideoController;
import com.harbour.video.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller of the full-screen video pager. Its control views (the page's cover image) show
 * until the video plays and again when the player is released, which also drops them, since the
 * player then moves to another page.
 */
public class VideoController extends BaseVideoController {

    /**
     * The controlled views, both those added here and private ones; emptied on STATE_IDLE.
     */
    private final List<View> controlViews = new ArrayList<>();

    public VideoController(Context context) {
        super(context);
    }

    /**
     * A view that is part of the page (isPrivate) stays in its own parent; any other view is laid
     * over the video inside this controller.
     */
    public void addControlView(View view, boolean isPrivate) {
        if (!isPrivate) {
            addView(view);
        }
        // Shown at once, so the cover is visible before playback begins.
        view.setVisibility(View.VISIBLE);
        controlViews.add(view);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_PLAYING:
                for (View view : controlViews) {
                    view.setVisibility(View.GONE);
                }
                break;
            // On error the views come back over the failed video but stay registered.
            case VideoView.STATE_ERROR:
                for (View view : controlViews) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case VideoView.STATE_IDLE:
                for (View view : controlViews) {
                    view.setVisibility(View.VISIBLE);
                    // Only views this controller added are removed; a private view stays in its
                    // own parent, left visible.
                    if (view.getParent() == this) {
                        removeView(view);
                    }
                }
                controlViews.clear();
                break;
            default:
                break;
        }
    }
}
