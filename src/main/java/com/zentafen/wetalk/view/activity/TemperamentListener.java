/*
 * Applies a temperament choice to the profile edit screen: it hides the placeholder, shows the
 * chosen text and stores the id on editedUser.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.custom.OptionDialog;

/**
 * 性格特征监听器
 * 处理性格特征选择回调
 */
class TemperamentListener implements OptionDialog.TemperamentCallback {
    final ProfileClickListener owner;
    
    TemperamentListener(ProfileClickListener outerClass) {
        this.owner = outerClass;
    }
    
    @Override
    public void onOptionSelected(String content, Integer temperamentId) {
        owner.activity.temperamentPlaceholder.setVisibility(View.GONE);
        owner.activity.temperamentText.setText(content);
        // The id is kept as an Integer on editedUser, while content is used only for display.
        owner.activity.editedUser.setTemperament(temperamentId);
    }
}
