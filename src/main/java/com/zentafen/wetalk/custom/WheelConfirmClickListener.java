/*
 * Confirm handler for CityPickerDialog. It reports the recorded province and the city wheel's
 * current value to the dialog's listener, then dismisses.
 */
package com.zentafen.wetalk.custom;

import android.view.View;

class WheelConfirmClickListener implements View.OnClickListener {
    private final CityPickerDialog dialog;
    WheelConfirmClickListener(CityPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener
                .onCityPicked(dialog.selectedProvince, dialog.cityWheel.getCurrentItemValue());
        dialog.dismiss();
    }
}
