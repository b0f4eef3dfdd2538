/*
 * Creates the player in code and gives the whole frame a click listener built with this frame. The
 * player is public, so callers set its source and start it themselves.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Video page frame: a TextureVideoView player under the frame's own children (cover, title...
 * from the layout). A tap on the frame pauses or resumes the player.
 */
public class HarbourVideoView extends FrameLayout {

    public TextureVideoView player;

    public HarbourVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new TextureVideoView(context);
        // Index 0 puts the player first in drawing order, so children inflated from the layout,
        // which are added after this constructor, draw above it.
        addView(player, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(new HarbourVideoClickListener(this));
    }
}
