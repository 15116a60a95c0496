/*
 * Drives a progress bar from a WebView's load progress. It shows and updates the bar while
 * progress is below 100 and hides it at 100, and it does nothing once the activity is finishing or
 * when there is no bar.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页加载进度：加载中显示进度条，加载完成后隐藏
 */
public class AboutChromeClient extends WebChromeClient {

	final Activity activity;
	final ProgressBar progressBar;

	public AboutChromeClient(Activity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		// Once the activity is finishing, its views are left alone.
		if (progressBar == null || activity.isFinishing()) {
			return;
		}
		// Progress runs from 0 to 100, so any value below 100 means the page is still loading.
		if (progress < 100) {
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(progress);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}
}
