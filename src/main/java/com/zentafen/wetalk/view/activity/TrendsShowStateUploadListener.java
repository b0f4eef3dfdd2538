package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens TrendsUploadStateActivity from the show-state screen on click, passing no extras.
 */
class TrendsShowStateUploadListener implements View.OnClickListener {
    final TrendsShowStateActivity activity;

    TrendsShowStateUploadListener(TrendsShowStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, TrendsUploadStateActivity.class);
        this.activity.startActivity(intent);
    }
}
