package com.zentafen.wetalk.view.activity;

import android.view.View;

class TemperamentCallback implements com.zentafen.wetalk.custom.TemperamentPicker.OnMenuOptionSelectedListener
{
    final ProfileClickListener activity;

    TemperamentCallback(ProfileClickListener activity)
    {
        this.activity = activity;
    }

    /**
     * Hides the VIP icon, then shows the chosen option and its VIP level on the profile screen.
     */
    @Override
    public void onOptionSelected(String option, Integer vipLevel)
    {
        activity.activity.vipIcon.setVisibility(View.GONE);
        activity.activity.ageText.setText(option);
        activity.activity.heightWeightText.setTemperament(vipLevel);
    }
}
