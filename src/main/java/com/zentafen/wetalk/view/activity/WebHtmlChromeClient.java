/*
 * Chrome client that logs every progress value and dismisses the activity's dialog once loading
 * reaches 100; lower values leave it open.
 */
package com.zentafen.wetalk.view.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import common.util.Logger;

class WebHtmlChromeClient extends WebChromeClient {

	final WebHtmlActivity activity;

	WebHtmlChromeClient(WebHtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Logger.debug(newProgress + "");
		if (newProgress == 100) {
			activity.dismissDialog();
		}
	}

}
