/*
 * Keeps pinch zoom on a WebView while hiding its on-screen zoom buttons.
 */
package com.galvalio.android.utils;

import android.webkit.WebView;

/**
 * WebView 设置
 */
public class WebViewControl {

	/**
	 * 保留手势缩放，隐藏缩放按钮
	 */
	public static void setZoomViewInvisible(WebView webView) {
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
	}
}
