/*
 * Click listener that hides the comment input and restores the default send listener, hint and tag
 * "1". Unlike the layout-triggered reset, it leaves the input text in place.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.view.View;

class DetailDataResetClickListener implements View.OnClickListener {
    final DetailDataActivitiy activity;
    DetailDataResetClickListener(DetailDataActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommentInput();
        activity.sendCommentLayout.setOnClickListener(activity.clickListener);
        activity.commentInput.setHint(R.string.comment_input_hint);
        activity.commentInput.setTag("1");
    }
}
