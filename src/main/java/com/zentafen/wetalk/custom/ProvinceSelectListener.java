/*
 * Reacts to a province-wheel change in CityPickerDialog. It records the province name for the
 * confirm step and replaces the city wheel's adapter with that province's cities from
 * BaseApplication.loadCities(), using the same name as the key.
 */
package com.zentafen.wetalk.custom;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.custom.wheel.ArrayWheelAdapter;
import com.zentafen.wetalk.custom.wheel.WheelView;

class ProvinceSelectListener implements WheelView.WheelChangeListener {
    private final CityPickerDialog dialog;
    ProvinceSelectListener(CityPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemChanged(String provinceName) {
        dialog.selectedProvince = provinceName;
        dialog.cityWheel.setAdapter(new ArrayWheelAdapter(BaseApplication.loadCities().get(provinceName)));
        dialog.cityWheel.setCurrentItem(BaseApplication.loadCities().get(provinceName).length);
    }
}
