package com.zentafen.wetalk.view.activity;

import android.view.View;

class TemperamentCallback implements com.zentafen.wetalk.custom.MenuOptionDialog.OnMenuOptionSelectedListener
{
    final ProfileClickListener activity;

    TemperamentCallback(ProfileClickListener activity)
    {
        this.activity = activity;
    }

    /**
     * Hides the temperament hint, shows the chosen option and stores its code on editedUser.
     */
    @Override
    public void onOptionSelected(String option, Integer vipLevel)
    {
        activity.activity.temperamentPlaceholder.setVisibility(View.GONE);
        activity.activity.temperamentText.setText(option);
        activity.activity.editedUser.setTemperament(vipLevel);
    }
}
