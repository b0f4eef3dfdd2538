package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.custom.TwoOptionDialog;

/**
 * 情感状态监听器
 * 处理情感状态选择回调
 */
class EmotionalStateListener implements TwoOptionDialog.OnTwoOptionSelectedListener {
    final ProfileClickListener owner;
    
    EmotionalStateListener(ProfileClickListener outerClass) {
        this.owner = outerClass;
    }
    
    /**
     * Hides the hint, shows the chosen text and stores the option index on editedUser. Only the
     * local copy changes here.
     */
    @Override
    public void onOptionSelected(String content, int optionIndex) {
        owner.activity.emotionalPlaceholder.setVisibility(View.GONE);
        owner.activity.emotionalText.setText(content);
        owner.activity.editedUser.setEmotionalState(optionIndex);
    }
}
