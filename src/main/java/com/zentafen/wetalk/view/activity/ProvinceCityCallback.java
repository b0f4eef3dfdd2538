/*
 * City-picker listener that hides the location placeholder and shows the choice as province and
 * city joined by a dash, so Hubei and Wuhan shows "Hubei-Wuhan". It also stores both values on the
 * edited user.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

class ProvinceCityCallback implements com.zentafen.wetalk.custom.CityPickerDialog.OnCityPickListener {

   final ProfileClickListener profileListener;

   ProvinceCityCallback(ProfileClickListener profileListener) {
       this.profileListener = profileListener;
   }

   @Override
   public void onCityPicked(String province, String city) {
       this.profileListener.activity.locationPlaceholder.setVisibility(View.GONE);
       this.profileListener.activity.locationText.setText(province + "-" + city);
       this.profileListener.activity.editedUser.setProvince(province);
       this.profileListener.activity.editedUser.setCity(city);
   }
}
