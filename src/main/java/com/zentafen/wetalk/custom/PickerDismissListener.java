/*
 * Click handler that only dismisses its VideoOptionDialog.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class PickerDismissListener implements View.OnClickListener {
    final VideoOptionDialog dialog;

    PickerDismissListener(VideoOptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
