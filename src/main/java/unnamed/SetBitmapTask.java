/*
 * Runs on the UI thread to put a decoded bitmap into the task's image view. It checks the weak
 * reference again because the view may be gone by the time this runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetBitmapTask implements Runnable {
	final ImageDownloadCallback8 callback;
	final Bitmap bitmap;

	SetBitmapTask(ImageDownloadCallback8 callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ImageView imageView = callback.task.imageViewRef.get();
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
