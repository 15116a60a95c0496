/*
 * On the UI thread, shows a downloaded photo in the task's weakly held zoomable view, passing a
 * new identity matrix and -1 for both zoom bounds. It then zooms to scale 1 over 300 ms.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

class ShowBitmapRunnable implements Runnable {
	final PhotoDownloadCallback callback;
	final Bitmap bitmap;

	ShowBitmapRunnable(PhotoDownloadCallback callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		((ImageViewTouch) callback.task.imageRef.get()).setImageBitmap(bitmap, new Matrix(), -1.0f, -1.0f);
		((ImageViewTouch) callback.task.imageRef.get()).zoomTo(1.0f, 300.0f);
	}
}
