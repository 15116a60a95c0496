/*
 * Runs on the UI thread to put a decoded bitmap into the task's image view. It reaches the view
 * through the callback's task and its weak reference.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ShareImageSetRunnable implements Runnable {

	final ShareImageDownloadCallback callback;
	final Bitmap bitmap;
	
	ShareImageSetRunnable(ShareImageDownloadCallback callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}
	
	public void run() {
		ImageView imageView = callback.task.imageViewRef.get();
		// If the view has already been collected, the bitmap is simply dropped.
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
