/*
 * Handles the download result for a share image. It reads the image bounds, picks a sample size
 * from the task's `maxWidth`, and decodes in RGB_565. The result is written as JPEG to the cache
 * file and then handed to the UI thread for display.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

class ShareImageDownloadCallback implements ByteDownloadListener {

	final ShareImageDownloadTask task;
	
	ShareImageDownloadCallback (ShareImageDownloadTask task) {
		this.task = task;
	}
	
	@Override
	public void onFailure(String message) {
		// A failed download is only logged, so the image view keeps whatever it showed before.
		AppLogger.error(task.activity.tag, "下载外部图片失败");
		
	}

	@Override
	public void onSuccess(byte[] bytes, String url, boolean fromCache,
			String mimetype) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With `inJustDecodeBounds` set, this first decode fills only `outWidth` and `outHeight`
		// and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		
		int maxSize = options.outWidth > options.outHeight ? options.outWidth
				: options.outHeight;
		
		if (maxSize > task.maxWidth) {
			// Sample size is the longest side divided by `maxWidth`, rounded. For example, 2400 /
			// 800 gives 3, and the platform decoder may round that down to a power of two. At or
			// below `maxWidth` it stays at the default of 1, so the image is never scaled up.
			options.inSampleSize = Math.round(((float) maxSize / task.maxWidth));
		}

		options.inInputShareable = true;
		options.inPurgeable = true;
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which is acceptable for a
		// JPEG cache.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapLoader.decodeBytesWithOptions(bytes, options);
		
		if(bitmap != null) {
			FileOutputStream fout = null;
			try {
				if (task.fileRef.get() != null) {
					// The old file is deleted and rewritten with the full-quality JPEG (quality
					// 100) of the decoded, possibly downsampled, bitmap.
					task.fileRef.get().delete();
					fout = new FileOutputStream(task.fileRef.get());
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				}
				if (task.imageViewRef.get() != null) {
					// The bitmap is applied through `runOnUiThread`, because views may only be
					// changed on the UI thread.
					task.activity.runOnUiThread(new ShareImageSetRunnable(this, bitmap));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in `finally` so it is released even when `compress` or the
				// file open throws.
				if (fout != null)
					try {
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		} else {
			AppLogger.debug(task.activity.tag, "下载的问答图片有异常，不能转换为bitmap");
		}
	}	
}
