/*
 * Returns the chosen image to the caller and always finishes the activity.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.view.View;

import common.util.Logger;

class SelectImgConfirmListener implements View.OnClickListener {
    final SelectImgActivity activity;


    SelectImgConfirmListener(SelectImgActivity activity) {

        this.activity = activity;
    }

    public void onClick(View view) {

        if (this.activity.imageFile != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("path", this.activity.imageFile.getAbsolutePath());
            // -1 is Activity.RESULT_OK, with the absolute path under "path". Without an imageFile
            // no result is set, so the caller gets RESULT_CANCELED.
            this.activity.setResult(-1, resultIntent);
        }
        Logger.log("button2", "button2button2");
        this.activity.finish();
    }
}
