/*
 * Chrome client for WebActivity. It serves a page's request for a new window with a spare WebView
 * added to the activity's container, and removes that view when the page closes the window.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebActivityChromeClient extends WebChromeClient {
	
	final WebActivity webActivity;
	
	WebActivityChromeClient(WebActivity webActivity){
		this.webActivity = webActivity;
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
		if (this.webActivity.spareWebView != null)
			this.webActivity.container
					.removeView(this.webActivity.spareWebView);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		this.webActivity.spareWebView = new WebView(this.webActivity);
		this.webActivity.configureWebView(this.webActivity.spareWebView);
		this.webActivity.container.addView(this.webActivity.spareWebView);
		// The new view goes back through the WebViewTransport in resultMsg and sendToTarget;
		// returning true tells WebView that a window was created.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(this.webActivity.spareWebView);
		resultMsg.sendToTarget();
		return true;
	}
}
