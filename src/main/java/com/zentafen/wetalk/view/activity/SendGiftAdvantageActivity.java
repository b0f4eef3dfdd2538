/*
 * Shows the page at the URL passed in the "html_adress" extra inside a WebView with JavaScript,
 * wide viewport, overview mode and zoom controls turned on. onCreate must read pageUrl before
 * initView, because initView calls loadUrl with it. Links keep loading in the same WebView, and
 * the back key steps through the WebView history before it closes the screen.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;

public class SendGiftAdvantageActivity extends WetalkBaseActivity {

	private TextView titleView;
	private LinearLayout backLayout;
	private WebView webView;
	private String pageUrl;

	void initView() {
		titleView = (TextView) findViewById(R.id.title_bar);
		titleView.setText(R.string.send_gift_privilege);
		// The progress dialog opens before the page starts loading. Nothing in this class closes
		// it; SendGiftWebChromeClient is given this activity.
		showMyProgressDialog(null);
		webView = (WebView) findViewById(R.id.wb);// 得到webview
		final WebSettings webSettings = webView.getSettings();// 得到setting
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new SendGiftWebChromeClient(this));

		webView.getSettings().setJavaScriptEnabled(true);// 支持JS
		webView.loadUrl(pageUrl);// 装在并显示URL

		// 加载在本地网页视图中，即不打开系统浏览
		webView.setWebViewClient(new InnerWebViewClient());
		backLayout = (LinearLayout) findViewById(R.id.go_back);
		backLayout.setOnClickListener(new SendGiftCloseListener(this));
	}

	/*** 返回键优先用于WebView后退 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// Only reached when the WebView has no history left: the activity finishes and false is
		// returned rather than true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageUrl = getIntent().getStringExtra("html_adress");
		setContentView(R.layout.activity_send_gift_advantage);
		initView();

	}

	/**
	 * 在点击请求的是链接是才会调用，重写此方法返回true表明点击网页里面的链接还是在当前的webview里跳转不跳到浏览器那边
	 */
	private class InnerWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
