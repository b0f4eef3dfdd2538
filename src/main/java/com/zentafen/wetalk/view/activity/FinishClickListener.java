/*
 * Closes the held RepeatVipActivityWeTalk by calling finish on each click of the attached view.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final RepeatVipActivityWeTalk activity;
    FinishClickListener(RepeatVipActivityWeTalk activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
