/*
 * Runnable posted to the UI thread that puts a downloaded avatar bitmap into the holder's image
 * view, and does nothing when that view reference has been cleared.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ProfileBitmapSetter implements Runnable {
	
	final ProfileImageSaveCallback callback;
	final Bitmap bitmap;
	
	ProfileBitmapSetter(ProfileImageSaveCallback callback, Bitmap bitmap){
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ImageView imageView = callback.holder.imageRef.get();
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
	
}
