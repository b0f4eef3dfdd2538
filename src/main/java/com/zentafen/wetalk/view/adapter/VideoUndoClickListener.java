/*
 * Undoes a pending video delete: clears the isDel flag on the item the delete listener marked, and
 * hides the undo layout again.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

class VideoUndoClickListener implements View.OnClickListener {
    final VideoDeleteClickListener owner;

    VideoUndoClickListener(VideoDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.videos.get(owner.position).setIsDel(false);
        owner.layout.setVisibility(View.GONE);
    }
}
