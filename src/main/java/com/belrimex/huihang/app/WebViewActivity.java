/*
 * Opens the page given in the "url" extra inside this activity, with JavaScript on and the "name"
 * extra as the title.
 */
package com.belrimex.huihang.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrimex.base.BaseActivity;

/**
 * 网页：extra "name"为标题，"url"为地址
 */
public class WebViewActivity extends BaseActivity {
	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setTitle(getIntent().getStringExtra("name"));
		setBack(null);

		webview = (WebView) findViewById(R.id.webview);
		// JavaScript is off by default in a WebView, so pages that rely on scripts need this.
		webview.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接在本界面打开
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
