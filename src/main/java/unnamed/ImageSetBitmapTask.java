/*
 * Runs on the UI thread and puts the freshly saved bitmap into the image view held weakly by the
 * download task.
 */
package unnamed;

import android.graphics.Bitmap;

import com.galvalio.android.component.MyImageView;

class ImageSetBitmapTask implements Runnable {

	final ImageSaveCallback3 callback;
	final Bitmap bitmap;

	ImageSetBitmapTask(ImageSaveCallback3 innerClass, Bitmap bitmap2) {
		this.callback = innerClass;
		this.bitmap = bitmap2;
	}

	@Override
	public void run() {
		MyImageView imageView = (MyImageView) this.callback.task.viewRef.get();
		imageView.setImageBitmap(this.bitmap);
	}
}
