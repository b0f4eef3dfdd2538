/*
 * WebView client for WebActivity that ties the progress dialog to page loading. A started page
 * shows the dialog. A finished page, or any resource or HTTP error, dismisses it, and errors are
 * logged first. URL loading keeps the default behaviour.
 */
package com.zentafen.wetalk.view.activity;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.util.Logger;

class WebActivityClient extends WebViewClient {

	final WebActivity activity;

	WebActivityClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.dismissDialog();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		return super.shouldOverrideUrlLoading(view, request);
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// These error callbacks fire for subresources as well as the main page, so any failed load
		// dismisses the dialog.
		super.onReceivedError(view, request, error);
		Logger.error("WebView:onReceivedError", error.toString());
		activity.dismissDialog();
	}

	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		super.onReceivedHttpError(view, request, errorResponse);
		Logger.error("WebView:onReceivedHttpError", errorResponse.toString());
		activity.dismissDialog();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.showMyProgressDialog(null);
	}
}
