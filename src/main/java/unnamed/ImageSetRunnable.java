/*
 * Posted to the UI thread by the download callback to put the decoded bitmap into the task's image
 * view.
 */
package unnamed;

import android.graphics.Bitmap;

class ImageSetRunnable implements Runnable {

	final ImageDownloadCallback6 callback;
	final Bitmap bitmap;

	ImageSetRunnable(ImageDownloadCallback6 callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}
	@Override
	public void run() {
		callback.task.viewRef.get().setImageBitmap(bitmap);
	}

}
