package com.zentafen.wetalk.view.activity;

import android.view.View;

class EditorDetailsClickListener implements View.OnClickListener{
    final EditorPersonalDetailsActivity activity;
    EditorDetailsClickListener(EditorPersonalDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Routes the click through handleBackPress instead of finishing directly.
     */
    @Override
    public void onClick(View view) {
        activity.handleBackPress();
    }
}
