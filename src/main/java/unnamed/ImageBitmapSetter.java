/*
 * Runnable that puts a bitmap into the image view reached through owner.owner.imageViewRef.
 */
package unnamed;

import android.graphics.Bitmap;

class ImageBitmapSetter implements Runnable {
	
	final ImageSaveCallback2 owner;
	final Bitmap bitmap;
	
	ImageBitmapSetter(ImageSaveCallback2 owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		owner.owner.imageViewRef.get().setImageBitmap(bitmap);
	}

}
