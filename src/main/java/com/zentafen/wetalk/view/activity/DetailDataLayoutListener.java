/*
 * Global layout listener that detects, while keyboardPending is set, that the soft keyboard has
 * closed, and then resets the comment bar. The reset hides the bar, restores the shared send click
 * listener, clears the input, and puts back the default hint and the tag "1".
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import common.util.Logger;

class DetailDataLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DetailDataActivitiy activity;
    DetailDataLayoutListener(DetailDataActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.keyboardPending) {
            Rect r = new Rect();
            activity.rootLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = activity.rootLayout.getRootView()
                    .getHeight();
            // The difference between the root height and the visible frame height stands for the
            // keyboard. Under 100px counts as closed, so a root of 1920 with 1900 visible gives
            // 20, which triggers the reset.
            int heightDiff = screenHeight - (r.bottom - r.top);
            if (heightDiff < 100) {
                activity.commentBar.setVisibility(View.GONE);
                activity.sendCommentLayout.setOnClickListener(activity.clickListener);
                activity.commentInput.setText("");
                activity.commentInput.setHint(R.string.comment_input_hint);
                activity.commentInput.setTag("1");
                // Clearing the flag makes later layout passes skip this work until it is set
                // again.
                activity.keyboardPending = false;
                Logger.debug("xxx", "kbflag = false");
            }

        }
    }
}
