/*
 * Click listener that closes the video picker by finishing the ChoiceVideoActivity it was built
 * with.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class ChoiceVideoCloseListener implements View.OnClickListener {
    final ChoiceVideoActivity activity;

    ChoiceVideoCloseListener(ChoiceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
