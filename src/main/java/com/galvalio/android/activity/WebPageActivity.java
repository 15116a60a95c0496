/*
 * Shows one web page in a WebView with JavaScript on and load progress shown through a chrome
 * client. It keeps the screen title in step with the page title and lets the back key walk page
 * history before leaving.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galvalio.android.R;

import unnamed.AboutChromeClient;
import unnamed.AboutWebViewClient;

/**
 * 网页页面，打开 intent 中 "url" 指定的地址，标题取网页标题
 */
public class WebPageActivity extends BaseActivity {
	WebView webView;//浏览器
	LinearLayout contentLayout;//布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the inherited tag is ready while the parent sets up.
		TAG = "WebPageActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		setTitle("");
		setTopLeftImageButtonBackAction();
		contentLayout = (LinearLayout) findViewById(R.id.web_view_ct);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_web_loading);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebChromeClient(new AboutChromeClient(this, progressBar) {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				setTitle(title);
			}
		});
		webView.setWebViewClient(new AboutWebViewClient(this));
		String url = getIntent().getStringExtra("url");
		// Without a "url" extra the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在网页内后退
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The WebView is taken out of its layout and stopped first, because destroy is meant for a
		// WebView that has been removed from the view tree.
		contentLayout.removeView(webView);
		webView.stopLoading();
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}
}
