/*
 * Puts the decoded bitmap into the task's image view; ImageDownloadCallback3 queues it with
 * runOnUiThread because views are updated on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

class ImageDisplayRunnable implements Runnable {
	final ImageDownloadCallback3 outer;
	final Bitmap bitmap;

	ImageDisplayRunnable(final ImageDownloadCallback3 outer,
			final Bitmap bitmap) {
		this.outer = outer;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		outer.task.imageViewRef.get().setImageBitmap(bitmap);
	}
}
