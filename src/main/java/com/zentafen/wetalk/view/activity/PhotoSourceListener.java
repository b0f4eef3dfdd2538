/*
 * Routes the choice from the option dialog on the profile screen to the camera or the album
 * picker.
 */
package com.zentafen.wetalk.view.activity;

import android.text.TextUtils;

import com.zentafen.wetalk.custom.VideoOptionDialog;

class PhotoSourceListener implements VideoOptionDialog.OnVideoSelectListener {
  final ProfileClickListener clickListener;
  
  PhotoSourceListener(ProfileClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  @Override
  public void onVideoSelected(String option) {
    if (TextUtils.equals(option, "photograph")) {
      // The camera starts only if requestCameraPermission returns true at once. Options other than
      // the two strings are ignored.
      if (this.clickListener.activity.requestCameraPermission())
        this.clickListener.activity.startCamera(); 
    } else if (TextUtils.equals(option, "album")) {
      this.clickListener.activity.startPhotoSelector();
    } 
  }
}
