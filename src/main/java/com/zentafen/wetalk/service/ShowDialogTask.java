/*
 * NewsService posts this runnable one minute after the dialog action, and it only sets the
 * show_publish_dialog preference to true.
 */
package com.zentafen.wetalk.service;

import common.util.Preferences;

class ShowDialogTask implements Runnable {
    final NewsService service;

    ShowDialogTask(NewsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Preferences.putBoolean("show_publish_dialog", true);
    }
}
