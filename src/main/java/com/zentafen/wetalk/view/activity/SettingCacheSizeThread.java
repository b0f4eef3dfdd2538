/*
 * Background thread that computes the cache size and reports to the activity's handler. It sends
 * message 1 with the size string, or message 0 if computing the size throws.
 */
package com.zentafen.wetalk.view.activity;

import common.util.DataLoader;

class SettingCacheSizeThread extends Thread {
    final SettingMainActivity activity;
    SettingCacheSizeThread(SettingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String cacheSize = DataLoader.getCacheSize(activity);
            // sendToTarget hands the result to the handler's own thread, so the text view is
            // updated only there.
            activity.mHandler.obtainMessage(1, cacheSize).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            activity.mHandler.obtainMessage(0).sendToTarget();
        }
    }
}
