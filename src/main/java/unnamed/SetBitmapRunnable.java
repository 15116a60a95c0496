/*
 * Posted by ImageDownloadCallback5 through runOnUiThread. It sets the decoded bitmap on the task's
 * ImageView if that view has not been collected.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetBitmapRunnable implements Runnable {
	final ImageDownloadCallback5 callback;
	final Bitmap bitmap;
	
	SetBitmapRunnable(ImageDownloadCallback5 callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ImageView imageView = callback.task.weakImageView.get();
		// Checked again because the view can be collected between posting and running.
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
