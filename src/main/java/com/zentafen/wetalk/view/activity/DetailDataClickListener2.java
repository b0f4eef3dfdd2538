/*
 * On click, opens the comment input unless a keyboard request is already pending, tagging the
 * input "1" and showing the comment bar.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class DetailDataClickListener2 implements View.OnClickListener {
    final DetailDataActivitiy activity;


    DetailDataClickListener2(DetailDataActivitiy activity) {

        this.activity = activity;
    }

    public void onClick(View view) {

        if (!this.activity.keyboardPending) {

            this.activity.showKeyboard();

            this.activity.sendCommentLayout.setOnClickListener(null);
            this.activity.commentInput.setTag("1");
            this.activity.commentBar.setVisibility(View.VISIBLE);
        }
    }
}
