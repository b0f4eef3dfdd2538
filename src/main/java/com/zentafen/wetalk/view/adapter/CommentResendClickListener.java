/*
 * Passes a resend request for one video to the video adapter's handler as message 36.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

class CommentResendClickListener implements View.OnClickListener {
    final VideoAdapter owner;
    final int position;

    CommentResendClickListener(VideoAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // arg1 and arg2 both hold the position and obj holds the video. The position is fixed when
        // the listener is built, so it indexes whatever videos contains at tap time.
        owner.handler.obtainMessage(36, position, position, owner.videos.get(position)).sendToTarget();

    }

}
