/*
 * Generic web page screen. onCreate reads url, title and optional post_data from the intent, sets
 * the title, and loads the url by GET or POST. The WebView has JavaScript, DOM storage and a
 * bridge named "android". Pages report an order id through the bridge, and closing by back or by
 * the payCallback bridge call returns that id as an OK result. start opens the screen plainly;
 * startForResult also passes POST data and a request code.
 */
package com.zentafen.wetalk.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;

import org.apache.http.util.EncodingUtils;

/**
 * WebActivity：公共webview显示页面
 *
 */
public class WebActivity extends WetalkBaseActivity {
	private WebView webView;// 声明一个WebView
	WebView spareWebView;

	/**
	 * Holds the last id passed to onCreateOrder. It stays null until the page reports one, and
	 * null is still returned in the result.
	 */
	private String orderId;// 下的单子ID
	ViewGroup container; // webview父容器

	private void initView() {
		container = (ViewGroup) findViewById(R.id.layout_web_container);
		webView = (WebView) findViewById(R.id.web_view);
		configureWebView(webView);

		View rlBack = findViewById(R.id.rl_back);
		rlBack.setOnClickListener(new WebBackClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// WebView也应该有进入的历史功能，当WebView可后退，则WebView后退一步（不是整个Activity后退）。
		if (webView.canGoBack()) {
			// Back walks the page history first; the activity closes with the order result only
			// when no history is left.
			webView.goBack();
		} else {
			finishWithOrderId();
		}
	}

	/**
	 * Always returns RESULT_OK, even when no order id was reported, so callers must check orderId
	 * for null.
	 */
	private void finishWithOrderId() {
		Intent it = new Intent();
		it.putExtra("orderId", orderId);
		setResult(Activity.RESULT_OK, it);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initView();
		TextView textView = (TextView) findViewById(io.rong.imkit.R.id.tv_title);

		String url = this.getIntent().getStringExtra("url"); // 获取网页地址
		String title = this.getIntent().getStringExtra("title");// 获得标题
		String postData = this.getIntent().getStringExtra("post_data");
		textView.setText(title);
		// Without post_data, the url is fetched with GET; otherwise the string is encoded as UTF-8
		// bytes and sent as the POST body.
		if (postData == null) {
			webView.loadUrl(url);
		} else {
			webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Views are detached from the container before the WebViews are destroyed, and
		// destroyWebView skips a null view.
		container.removeAllViews();
		destroyWebView(webView);
		destroyWebView(spareWebView);
	}
	
	private void destroyWebView(WebView localWebView){
        if (localWebView != null)
        {
            localWebView.stopLoading();
            localWebView.removeAllViews();
            localWebView.destroy();
        }
	}
	
	/**
     * 对webview进行配置并覆盖WebChromeClient，WebViewClient
     */
    final void configureWebView(WebView localWebView) {
        // Both clients keep this activity, which lets the view client show and dismiss its
        // progress dialog.
        localWebView.setWebChromeClient(new WebActivityChromeClient(WebActivity.this));
        localWebView.setWebViewClient(new WebActivityClient(WebActivity.this));
        WebSettings settings = localWebView.getSettings();
        settings.setBuiltInZoomControls(false); // 缩放
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportMultipleWindows(true);
        //激活WebView为支持HTML5.0
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Page scripts reach the bridge as window.android.
        localWebView.addJavascriptInterface(new OrderJsBridge(), "android");
    }

	private class OrderJsBridge {
		
		@JavascriptInterface
		public void onCreateOrder(String orderId) {
			WebActivity.this.orderId = orderId;
		}
		
		@JavascriptInterface
		public void payCallback() {
			finishWithOrderId();
		}
	}

	/**
	 * 供activity跳转到此页面使用
	 * 
	 * @param title 标题
	 * @param url 网页地址
	 */
	public static void start(Context context, String title, String url) {
		Intent starter = new Intent(context, WebActivity.class);
		starter.putExtra("title", title);
		starter.putExtra("url", url);
		context.startActivity(starter);
	}

	/**
	 * A null postData makes onCreate use GET; flag is the request code returned in
	 * onActivityResult.
	 */
	public static void startForResult(Activity activity, String title, String url, String postData, int flag) {
		Intent starter = new Intent(activity, WebActivity.class);
		starter.putExtra("title", title);
		starter.putExtra("url", url);
		starter.putExtra("post_data", postData);
		activity.startActivityForResult(starter, flag);
	}
	
}
