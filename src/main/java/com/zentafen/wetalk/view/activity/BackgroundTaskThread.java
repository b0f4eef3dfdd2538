package com.zentafen.wetalk.view.activity;

import common.util.DataLoader;

class BackgroundTaskThread extends Thread {
  final SettingClickListener clickListener;
  
  BackgroundTaskThread(SettingClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  public void run() {
    DataLoader.clearCache(this.clickListener.activity);
    // Calling run() executes it on this thread, after the cache is cleared.
    this.clickListener.activity.versionCheckThread.run();
  }
}
