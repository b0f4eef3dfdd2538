/*
 * Logs each page-load progress value and closes the activity's dialog once progress reaches 100.
 */
package com.zentafen.wetalk.view.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import common.util.Logger;

class SendGiftWebChromeClient extends WebChromeClient {
    final SendGiftAdvantageActivity activity;


    SendGiftWebChromeClient(SendGiftAdvantageActivity activity) {

        this.activity = activity;
    }

    public void onProgressChanged(WebView view, int progress) {
        Logger.log("gg", progress + "");
        // Any value below 100 leaves the dialog showing.
        if (progress == 100) {
            this.activity.dismissDialog();
        }

    }
}
