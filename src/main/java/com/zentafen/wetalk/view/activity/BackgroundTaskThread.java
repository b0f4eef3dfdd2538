package com.zentafen.wetalk.view.activity;

import e.h.e_2;

class BackgroundTaskThread extends Thread {
  final SettingClickListener clickListener;
  
  BackgroundTaskThread(SettingClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  public void run() {
    e_2.a(this.clickListener.activity);
    // Calling run() executes it on this thread, after e_2.a returns.
    this.clickListener.activity.versionCheckThread.run();
  }
}
