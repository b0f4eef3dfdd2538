/*
 * Hidden tap counter on the settings screen that shows the build's channel name in a toast after a
 * burst of quick taps.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;

class DebugTapListener implements View.OnClickListener {
  final SettingMainActivity activity;
  
  DebugTapListener(SettingMainActivity activity) {
    this.activity = activity;
  }
  
  // Ten taps within three seconds of the first one show the channel name.
  public void onClick(View view) {
    // Example: a tap more than 3000 ms after lastCheckTime starts a new window with the count at
    // 0. Ten further taps inside that window raise the count to 10 and show the toast. Later taps
    // pass 10, so it shows once per window.
    long now = System.currentTimeMillis();
    if (now - this.activity.lastCheckTime > 3000L) {
      this.activity.lastCheckTime = now;
      this.activity.retryCount = 0;
      return;
    } 
    SettingMainActivity settingMainActivity = this.activity;
    settingMainActivity.retryCount = settingMainActivity.retryCount + 1;
    if (this.activity.retryCount == 10)
      Toast.makeText(BaseApplication.getInstance(), "" + BaseApplication.getChannelName(), 1).show(); 
  }
}
