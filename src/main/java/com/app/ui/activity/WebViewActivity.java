/*
 * Full-screen WebView that sets the title and loads the url from the intent extras. The plain
 * WebViewClient keeps link clicks inside this view.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.ui.YYBaseActivity;

/**
 * 网页
 */
public class WebViewActivity extends YYBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		setTitle(getIntent().getStringExtra("title"));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
