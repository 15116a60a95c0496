/*
 * Shows an HTML fragment passed in the "html" extra, wrapped in a full UTF-8 page with a viewport
 * that allows zooming up to 3x. onCreate closes the activity early when the fragment is empty.
 * Otherwise it configures the WebView, loads the page and keeps link navigation inside the same
 * view. onDestroy tears the WebView down only if onCreate got far enough to create it.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.galvalio.android.R;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.WebViewControl;

public class WebViewPartyDetailActivity extends BaseActivity {
	WebView webView;
	RelativeLayout container;

	@Override
	protected void onCreate(Bundle arg0) {
		TAG = "WebViewPartyDetailActivity";
		super.onCreate(arg0);
		setContentView(R.layout.activity_webview);
		String html = getIntent().getStringExtra("html");
		if (CommonUtil.isEmpty(html)) {
			LogUtil.e(TAG, "html is null");
			finish();
			return;
		}
		setTopLeftImageButtonBackAction();
		setTitle("活动详情");
		container = (RelativeLayout) findViewById(R.id.container);
		webView = (WebView) findViewById(R.id.webview);
		// Zoom is enabled while WebViewControl hides the on-screen zoom buttons, so pinch zoom
		// still works.
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webView.requestFocusFromTouch();
		webView.getSettings().setSupportZoom(true);

		WebViewControl.setZoomViewInvisible(webView);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setUseWideViewPort(true);

		webSettings.setDefaultTextEncodingName("utf-8");
		// The viewport meta fixes the initial scale at 1.0 and caps user zoom at 3.0, matching the
		// wide-viewport setting above.
		String data = "<html><head>"
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
				+ "<meta name=\"viewport\" "
				+ "content=\"width=device-width,target-densitydpi=device-dpi,initial-scale=1.0,minimum-scale=1.0,maximum-scale=3.0,user-scalable=yes\" />"
				+ "</head><body>" + html + "</body></html>";

		// The page is built in memory, so it has an empty base URL and no history entry.
		webView.loadDataWithBaseURL("", data, "text/html", "utf-8", "");
		// The client is set after the load starts, and every link the page follows is loaded in
		// this same WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 在这里进行页面跳转处理，这样每次请求新页面就都不会跳转到浏览器里
				view.loadUrl(url);
				return false;
			}

		});
	}

	@Override
	protected void onDestroy() {
		// 没有内容时 onCreate 提前结束，控件尚未初始化
		if (webView != null) {
			// The WebView is detached from its parent and stopped before destroy(), which is the
			// last call made on it.
			container.removeView(webView);
			setVisible(false);
			webView.stopLoading();
			webView.setFocusable(false);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.removeAllViewsInLayout();
			webView.removeAllViews();
			webView.clearAnimation();
			webView.clearCache(true);
			webView.destroyDrawingCache();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page instead of stepping back through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
