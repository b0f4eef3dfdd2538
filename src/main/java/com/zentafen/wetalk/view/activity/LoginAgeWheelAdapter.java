/*
 * Supplies a wheel control with the ages 18 to 70 as strings, held in a fixed array built once in
 * the constructor.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.wheel.WheelAdapter;

class LoginAgeWheelAdapter implements WheelAdapter {
    final LoginChooseActivity activity;
    private String[] items;

    LoginAgeWheelAdapter(LoginChooseActivity activity) {
        super();
        this.activity = activity;
        // ages 18 to 70
        items = new String[53];
        // i runs from 18 to 70 while j indexes from 0, so items[0] is "18" and items[52] is "70".
        // That fills all 53 slots.
        int i = 18;
        int j = 0;
        while (i <= 70) {
            items[j] = i + "";
            i++;
            j++;
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        return items[index];
    }

    @Override
    public int getMaxItemsCount() {
        return 194;
    }
}
