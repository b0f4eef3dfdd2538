/*
 * Supplies a wheel picker with 53 string items, the ages 18 through 70, built once in the
 * constructor for the given SplashActivity.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.custom.wheel.WheelAdapter;

class AgeWheelAdapter implements WheelAdapter {
    final SplashActivity activity;
    private String ages[];

    AgeWheelAdapter(SplashActivity splashactivity)
    {
        activity = splashactivity;
        // Index i holds i + 18, so index 0 is "18" and index 52 is "70"; getItem accepts only
        // indexes 0 to 52.
        ages = new String[53];
        for(int i = 0; i <= 52; i++)
            ages[i] = (new StringBuilder()).append(i + 18).append("").toString();

    }

    @Override
    public int getItemCount()
    {
        return ages.length;
    }

    @Override
    public String getItem(int i)
    {
        return ages[i];
    }

    @Override
    public int getMaxItemsCount()
    {
        return 194;
    }
}
