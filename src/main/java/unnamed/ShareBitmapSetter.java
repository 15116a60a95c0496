/*
 * UI-thread runnable that shows a downloaded share image in the task's image view, provided that
 * view reference has not been cleared.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ShareBitmapSetter implements Runnable {
	
	final ShareImageSaveCallback callback;
	final Bitmap bitmap;
	
	ShareBitmapSetter(ShareImageSaveCallback callback, Bitmap bitmap){
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ImageView imageView = this.callback.task.imageViewRef.get();
		if (imageView != null) {
			imageView.setImageBitmap(this.bitmap);
		}
	}
	
}
