/*
 * Runnable that sets a downloaded bitmap on the image view of the task behind an
 * ImageDownloadCallback11; it is posted with runOnUiThread.
 */
package unnamed;

import android.graphics.Bitmap;

class BitmapUpdater implements Runnable
{
	final ImageDownloadCallback11 owner;
	final Bitmap bitmap;

	BitmapUpdater(ImageDownloadCallback11 owner, Bitmap bitmap)
	{
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run()
	{
		owner.owner.imageRef.get().setImageBitmap(bitmap);
	}
}
