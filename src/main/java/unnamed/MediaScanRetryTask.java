/*
 * Polls until the media scanner connection is up, then scans the downloaded image file. It stops
 * silently once the activity is destroyed.
 */
package unnamed;

import com.galvalio.android.activity.SinglePhotoBrowserActivity;

import java.io.File;

class MediaScanRetryTask implements Runnable {

	final ImageLoadListener2 task;

	MediaScanRetryTask(ImageLoadListener2 innerClass) {
		this.task = innerClass;
	}

	@Override
	public void run() {
		if (!this.task.activity.destroyed) {
			// The flag is set by PhotoMediaScannerClient when the scanner service connects.
			if (SinglePhotoBrowserActivity.isScanStarted(this.task.activity)) {
				SinglePhotoBrowserActivity.getMediaScanner(this.task.activity).scanFile(
						new File(ImageDefaults.downloadDir, this.task.fileName.split("\\.")[0]).getAbsolutePath(), null);
			} else {
				// The same task is re-posted every 100 ms until the connection is ready or the
				// activity is destroyed.
				this.task.handler.postDelayed(this, 100);
			}
		}
	}
}
