/*
 * Finishes the photo selector with its result: RESULT_CANCELED with no data when nothing is
 * selected, otherwise RESULT_OK with the selected paths under "pathList".
 */
package com.zentafen.wetalk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 完成按钮事件监听器
 *
 */
class PhotosSelectorDoneListener implements View.OnClickListener {
    final PhotosSelectorActivity activity;
    PhotosSelectorDoneListener(PhotosSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty selection cancels, so the caller receives no intent data at all.
        if (activity.selectedPaths.isEmpty()) {
            activity.setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("pathList", activity.selectedPaths);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        // setResult runs first in both branches, because a result set after finish is not
        // delivered.
        activity.finish();
    }
}
