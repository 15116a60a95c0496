/*
 * Runnable that passes a crop image and a bitmap to CropImage.b when run, so the call can be
 * posted or queued.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.camera.CropImage;

public class CropImageSaveTask implements Runnable {
	final CropImage cropImage;
	final Bitmap bitmap;
	public CropImageSaveTask(CropImage image, Bitmap bmp) {
		cropImage = image;
		bitmap = bmp;
	}
	@Override
	public void run() {
		CropImage.b(cropImage, bitmap);
	}
}
