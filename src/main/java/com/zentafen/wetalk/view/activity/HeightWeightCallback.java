/*
 * Input-dialog listener that writes a confirmed height and weight back into the profile screen's
 * labels, its stored values and the edited user.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.R;

class HeightWeightCallback implements com.zentafen.wetalk.custom.InputDialog.OnInputConfirmListener {

   final ProfileClickListener profileListener;

   HeightWeightCallback(ProfileClickListener profileListener) {
       this.profileListener = profileListener;
   }

   @Override
   public void onConfirm(String heightText, String weightText) {
       // Both texts must be non-empty or nothing changes. Non-numeric text makes Double.valueOf
       // throw NumberFormatException.
       if (!"".equals(heightText) && !"".equals(weightText)) {
           this.profileListener.activity.heightPlaceholder.setVisibility(View.GONE);
           this.profileListener.activity.heightValue = Double.valueOf(heightText);
           this.profileListener.activity.weightValue = Double.valueOf(weightText);
           // The label shows the parsed Double, so the input "170" displays the height_text string
           // followed by "170.0cm".
           this.profileListener.activity.heightText.setText(this.profileListener.activity.getString(R.string.height_text) + String.valueOf(this.profileListener.activity.heightValue) + "cm");
           this.profileListener.activity.editedUser.setHeight(Double.valueOf(heightText));
           this.profileListener.activity.weightText.setText(this.profileListener.activity.getString(R.string.weight_text) + String.valueOf(this.profileListener.activity.weightValue) + "kg");
           this.profileListener.activity.editedUser.setWeight(Double.valueOf(weightText));
       }
   }
}
