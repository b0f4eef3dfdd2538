/*
 * Cancel handler for CityPickerDialog that only dismisses it and reports nothing to the pick
 * listener.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    private final CityPickerDialog dialog;
    DialogDismissClickListener(CityPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
