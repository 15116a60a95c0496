/*
 * Calls b() on what CropImage.d returns for the image, then recycles the bitmap, which must not be
 * drawn afterwards.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.camera.CropImage;

public class CropRecycleRunnable implements Runnable
{
	final CropImage image;
	final Bitmap bitmap;

	public CropRecycleRunnable(CropImage image, Bitmap bitmap)
	{
		super();
		this.image = image;
		this.bitmap = bitmap;
	}

	@Override
	public void run()
	{
		CropImage.d(this.image).b();
		bitmap.recycle();
	}
}
