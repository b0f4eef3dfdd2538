package com.zentafen.wetalk.view.activity;

import java.util.TimerTask;

/**
 * Timer task that posts PlayerReleaseRunnable to the UI thread, because a WebView must be
 * destroyed there.
 */
class WebHtmlTimerTask extends TimerTask {
    final WebHtmlActivity activity;

    WebHtmlTimerTask(WebHtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new PlayerReleaseRunnable(this));
    }
}
