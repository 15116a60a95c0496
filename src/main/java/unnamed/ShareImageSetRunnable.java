package unnamed;

import android.graphics.Bitmap;

class ShareImageSetRunnable implements Runnable {

	final ShareImageDownloadCallback callback;
	final Bitmap bitmap;
	
	ShareImageSetRunnable(ShareImageDownloadCallback callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}
	
	public void run() {
		// Runs on the UI thread. The view is read from the weak reference again at run time.
		callback.task.imageViewRef.get().setImageBitmap(bitmap);
	}
}
