/*
 * Hides the weakly held progress bar of a photo download task; PhotoDownloadCallback posts it to
 * the UI thread after a successful download.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

class HideProgressOnSuccess implements Runnable {
	final PhotoDownloadCallback callback;

	HideProgressOnSuccess(PhotoDownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		((ProgressBar) callback.task.progressRef.get()).setVisibility(View.GONE);
	}
}
