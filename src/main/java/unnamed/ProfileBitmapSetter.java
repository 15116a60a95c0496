package unnamed;

import android.graphics.Bitmap;

/**
 * Posted through runOnUiThread, so the view is changed on the UI thread.
 */
class ProfileBitmapSetter implements Runnable {
	
	final ProfileImageSaveCallback callback;
	final Bitmap bitmap;
	
	ProfileBitmapSetter(ProfileImageSaveCallback callback, Bitmap bitmap){
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		callback.holder.imageRef.get().setImageBitmap(bitmap);
	}
	
}
