/*
 * Applies the option chosen in the gender prompt: it hides the placeholder, shows the chosen text
 * and stores a sex code on the user being edited.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.custom.PromptDialog;

class GenderSelectListener implements PromptDialog.OnPromptOptionSelectedListener {
  final ProfileClickListener clickListener;
  
  GenderSelectListener(ProfileClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  @Override
  public void onOptionSelected(String option) {
    this.clickListener.activity.sexPlaceholder.setVisibility(View.GONE);
    this.clickListener.activity.onBackRequested.setText(option);
    // Only the male string maps to 1. Any other option string stores 0.
    if (option.equals(this.clickListener.activity.getString(R.string.gender_male))) {
      this.clickListener.activity.editedUser.setSex(1);
    } else {
      this.clickListener.activity.editedUser.setSex(0);
    } 
  }
}
