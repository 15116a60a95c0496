package unnamed;

import android.graphics.Bitmap;

class ShareBitmapSetter implements Runnable {
	
	final ShareImageSaveCallback callback;
	final Bitmap bitmap;
	
	ShareBitmapSetter(ShareImageSaveCallback callback, Bitmap bitmap){
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		this.callback.task.imageViewRef.get().setImageBitmap(this.bitmap);
	}
	
}
