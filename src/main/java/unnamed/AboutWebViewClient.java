/*
 * Makes links load inside the same WebView, and shows a short toast when a page fails to load,
 * unless the activity is finishing.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * 页面内的链接仍在本 WebView 中打开，不跳转到浏览器
 */
public class AboutWebViewClient extends WebViewClient {

	final Activity activity;

	public AboutWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true means the WebView has handled the link itself,
		// so no other app is asked to open it.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (!activity.isFinishing()) {
			// The application context keeps the toast independent of the activity's window.
			Toast.makeText(activity.getApplicationContext(), "网络不给力>_< ,请检查您的网络",
					Toast.LENGTH_SHORT).show();
		}
	}
}
