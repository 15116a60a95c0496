/*
 * Sets a decoded bitmap on the load state's weakly held image view; ImageSaveCallback posts this
 * runnable to the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

class BitmapShowRunnable implements Runnable {
	final ImageSaveCallback callback;
	final Bitmap bitmap;

	BitmapShowRunnable(ImageSaveCallback callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		callback.state.imageRef.get().setImageBitmap(bitmap);
	}
}
