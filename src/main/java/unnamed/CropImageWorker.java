/*
 * Blocking worker for CropImage: picks b's a(-1, 1048576) result when b is non-null, else c, posts
 * it through e as a ShowBitmapRunnable, waits on a latch, then runs the activity's c.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.camera.CropImage;

import java.util.concurrent.CountDownLatch;

public class CropImageWorker implements Runnable {
	final CropImage activity;
	
	public CropImageWorker(CropImage activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		final CountDownLatch notifier = new CountDownLatch(1); 
		final Bitmap localBitmap = CropImage.b(activity) != null ? CropImage.b(activity).a(-1, 1048576) : CropImage.c(activity);
		CropImage.e(activity).post(new ShowBitmapRunnable(this, localBitmap, notifier));
		try {
			// Waits until ShowBitmapRunnable counts the latch down; an interrupt is rethrown as a
			// RuntimeException, so c is not run.
			notifier.await();
		} catch (final InterruptedException e) {
			throw new RuntimeException(e);
		}
		this.activity.c.run();
	}
}
