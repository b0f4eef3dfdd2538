/*
 * Writes the date confirmed in a DatePickerDialog into the registration screen's birthday text
 * view, which it reaches through the callback's activity field.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.DatePickerDialog;

class RegistTextListener implements DatePickerDialog.DateConfirmListener {
    final RegistActivity.RegistCallback registCallback;

    RegistTextListener(RegistActivity.RegistCallback registCallback1) {
        registCallback=registCallback1;
    }

    @Override
    public void onDateConfirmed(StringBuffer stringbuffer) {
        registCallback.activity.birthdayText.setText(stringbuffer);
    }
}
