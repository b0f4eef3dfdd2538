/*
 * Marks a video as deleted in place, without removing it from the list, and shows the given undo
 * layout. That layout is wired to a VideoUndoClickListener that clears the mark again.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;
import android.widget.LinearLayout;

class VideoDeleteClickListener implements View.OnClickListener {
    final VideoAdapter owner;
    final int position;
    final LinearLayout layout;

    VideoDeleteClickListener(VideoAdapter owner, int position, LinearLayout layout) {
        this.owner = owner;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        owner.videos.get(position).setIsDel(true);
        layout.setVisibility(View.VISIBLE);
        // The undo listener reads the position and layout from this object, so both listeners act
        // on the same item and the same layout.
        layout.setOnClickListener(new VideoUndoClickListener(this));
    }
}
