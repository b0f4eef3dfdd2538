package com.zentafen.wetalk.view.activity;

/**
 * Runs on the UI thread via WebHtmlTimerTask. It reaches the activity through that task, destroys
 * its webView and clears the field.
 */
class PlayerReleaseRunnable implements Runnable {
    final WebHtmlTimerTask owner;

    PlayerReleaseRunnable(WebHtmlTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.webView.destroy();
        owner.activity.webView = null;
    }
}
