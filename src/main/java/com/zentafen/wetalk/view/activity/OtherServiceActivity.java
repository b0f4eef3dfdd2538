package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;

/**
 * Shows a service page of the app (e.g. the user agreement): extra "title" goes in the title bar,
 * extra "content" is the page's address. Links open inside the page; back steps back through it.
 */
public class OtherServiceActivity extends WetalkBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.rl_back).setOnClickListener(finishlistener);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("content"));
    }

    @Override
    public boolean doback(int keyCode, KeyEvent event) {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.doback(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
