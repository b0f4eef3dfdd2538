/*
 * Cancel-button handler for DatePickerDialog that only dismisses the dialog.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class DatePickerDismissListener implements View.OnClickListener {
    final DatePickerDialog dialog;

    DatePickerDismissListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
