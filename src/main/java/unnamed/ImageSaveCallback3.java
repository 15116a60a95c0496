/*
 * Handles a finished image download: it decodes the bytes, writes them as a JPEG into the download
 * directory, and then hands the bitmap to the UI thread. It does this only while the target view
 * is still alive. Failures are printed, and the stream is closed in every case.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageSaveCallback3 implements DownloadListener2 {

	final ImageDownloadTask11 task;

	ImageSaveCallback3(ImageDownloadTask11 task) {
		this.task = task;
	}

	@Override
	public void onSuccess(byte[] rawBytes, String url, boolean result, String orgUrl) {
		// A null bitmap from an undecodable payload skips both the write and the display.
		Bitmap bitmap = BitmapLoader.decodeBytes(rawBytes);
		if (bitmap != null) {
			FileOutputStream out = null;
			// The file name is orgUrl up to its first dot, so "abc.jpg" becomes "abc".
			// MediaScanRetryTask builds the same path the same way.
			File file = new File(ImageDefaults.downloadDir, orgUrl.split("\\.")[0]);
			try {
				try {
					out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					// The view is only weakly held, so the bitmap is posted only if it has not
					// been collected.
					if (task.viewRef.get() != null) {
						// Views may only be changed on the UI thread, so setting the bitmap is
						// posted there.
						this.task.activity.runOnUiThread(new ImageSetBitmapTask(this, bitmap));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onFailure(String url) {
	}
}
