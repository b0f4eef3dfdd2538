/*
 * Closes SelectImgActivity on click with no result set, which Android reports to the caller as
 * RESULT_CANCELED.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class SelectImgCloseListener implements View.OnClickListener {
    final SelectImgActivity activity;


    SelectImgCloseListener(SelectImgActivity activity) {

        this.activity = activity;
    }

    public void onClick(View view) {
        
        this.activity.finish();
    }
}
