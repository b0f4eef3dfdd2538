/*
 * Click listener for the close button; it finishes the activity at once, without stepping back
 * through the page history.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

/**
 * 用来响应webhtmlactivity中关闭按钮点击事件
 *
 */
class WebHtmlCloseListener implements View.OnClickListener {

	final WebHtmlActivity activity;

	WebHtmlCloseListener(WebHtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish(); // 直接关闭当前webview界面
	}

}
