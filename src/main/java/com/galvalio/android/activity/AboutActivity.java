/*
 * Shows an introduction web page in a WebView, passing the loading progress bar to the chrome
 * client, and dismantles the WebView when the activity is destroyed.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galvalio.android.R;

import unnamed.AboutChromeClient;
import unnamed.AboutWebViewClient;

/**
 * 关于电子圈页面
 */
public class AboutActivity extends BaseActivity {
	WebView webView;//浏览器
	LinearLayout contentLayout;//布局
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already in place while the base class's
		// onCreate runs.
		tag = "AboutActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		setTitleText("电子圈介绍");
		initBackButton();
		contentLayout = (LinearLayout) findViewById(R.id.web_view_ct);
		ProgressBar progressBarX = (ProgressBar) findViewById(R.id.pb_web_loading);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebChromeClient(new AboutChromeClient(this,progressBarX));
		webView.setWebViewClient(new AboutWebViewClient(this));
		String url = "http://www.app.example/setting/introduce";
		webView.loadUrl(url);
	}
	@Override
	protected void onDestroy() {//页面销毁
		// The WebView is detached from its container first, so destroy() is not called on a view
		// still attached to the window.
		contentLayout.removeView(webView);
		setVisible(false);
		webView.stopLoading();
		webView.removeAllViewsInLayout();
		webView.removeAllViews();
		webView.setFocusable(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.clearAnimation();
		webView.clearCache(true);
		webView.destroyDrawingCache();
		// After destroy() the WebView must not be used again, so it is the last WebView call here.
		webView.destroy();
		super.onDestroy();
	}
}
