/*
 * Confirm-button handler for DatePickerDialog: it joins the current values of the year, month and
 * day wheels with hyphens, hands the text to the dialog's confirm listener and then dismisses the
 * dialog.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class DatePickerConfirmListener implements View.OnClickListener {
    final DatePickerDialog dialog;

    DatePickerConfirmListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.dialog.yearWheel.getCurrentItemValue()).append("-")
                .append(this.dialog.monthWheel.getCurrentItemValue()).append("-")
                .append(this.dialog.dayWheel.getCurrentItemValue());
        // confirmListener is read without a null check, so setConfirmListener must be called
        // before the button can be pressed.
        this.dialog.confirmListener.onDateConfirmed(buffer);
        this.dialog.dismiss();
    }
}
