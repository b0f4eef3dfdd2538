package com.zentafen.wetalk.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;

import common.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * WebHtmlActivity：用来显示网页页面
 * 
 *
 */
public class WebHtmlActivity extends WetalkBaseActivity {

	WebView webView;
	private String title = null;
	private String html = null;
	private String referer = null;
	/**
	 * Set once a pay link has been handed to another app; the next onResume finishes the activity
	 * and clears it.
	 */
	private boolean finishOnResume = false;

	private String payUrlData = null;

	private void readIntentExtras() {
		title = getIntent().getStringExtra("title");
		html = getIntent().getStringExtra("html");
		referer = getIntent().getStringExtra("referer");
		payUrlData = getIntent().getStringExtra("mAliH5PayUrlData");
	}

	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);// 不显示内置缩放控件
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// 添加交互接口
		webView.addJavascriptInterface(new NativeBridge(), "Android");
		// Before KitKat, images start disabled, and onPageFinished turns them on once the page has
		// loaded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		webView.setWebChromeClient(new WebHtmlChromeClient(this));
		webView.setWebViewClient(new PayWebViewClient());
		// referer takes priority: when it is set, payUrlData is not loaded, though its presence
		// still blocks navigation.
		if (!TextUtils.isEmpty(referer)) {
			// 带上Referer请求头加载
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", referer);
			webView.loadUrl(html, extraHeaders);
		} else if (!TextUtils.isEmpty(payUrlData)) {
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			webView.loadDataWithBaseURL(null, payUrlData, "text/html", "UTF-8", null);
		} else {
			webView.loadUrl(html);
		}
	}

	private void initView() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.web_view);
		tv_title.setText(title);
		ll_back.setOnClickListener(new WebHtmlCloseListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webhtml);// 加载布局
		// Extras must be read first: initView shows the title, and setupWebView needs both the
		// extras and the webView found by initView.
		readIntentExtras();
		initView();
		setupWebView();

	}

	/**
	 * Reached by page scripts as window.Android; showToast ignores null or empty messages and uses
	 * the application context.
	 */
	class NativeBridge {
		@JavascriptInterface
		public void webViewClose() {
			WebHtmlActivity.this.finish();
		}

		@JavascriptInterface
		public void showToast(String message) {
			if (!TextUtils.isEmpty(message)) {
				Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Zoom controls are switched back on and the view is hidden. WebHtmlTimerTask is then
		// scheduled after the zoom-controls timeout, and super.onDestroy runs at once without
		// waiting for it.
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			Logger.debug("time==" + timeout);
			Timer timer = new Timer();
			TimerTask tt = new WebHtmlTimerTask(this);
			timer.schedule(tt, timeout);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With page history, the key steps the WebView back and is consumed; otherwise it goes to
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (finishOnResume) {
			finish();
			finishOnResume = false;
		}
	}

	

	private class PayWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("weixin://wap/pay?")) {
				/**
				 * 微信支付链接交给系统打开，返回本页面时关闭
				 */
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try {
					startActivity(intent);
					// The flag is set only when an app accepted the intent; without one, the link
					// is still consumed and the page stays open.
					finishOnResume = true;
				} catch (ActivityNotFoundException e) {
					Logger.debug("no activity to handle pay url");
				}
				return true;
			} else if (!TextUtils.isEmpty(payUrlData)) {
				// 加载支付页面数据时拦截所有跳转
				return true;
			}
			// With no inline pay data, other URLs follow the default and load in this WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		}
	}

}
