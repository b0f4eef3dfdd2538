/*
 * Click handler that finishes TrendsUploadStateActivity, closing the upload state screen.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class TrendsUploadCloseListener implements View.OnClickListener {
    final TrendsUploadStateActivity activity;

    TrendsUploadCloseListener(TrendsUploadStateActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
