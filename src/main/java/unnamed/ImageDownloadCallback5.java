/*
 * Receives the downloaded bytes for ImageDownloadTask5 and decodes them scaled toward the task's
 * maxWidth. It overwrites the task's file with a JPEG of the result and, if the view still exists,
 * shows the bitmap on the UI thread through SetBitmapRunnable. Failures are only logged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvalio.android.utils.FileDownloader;
import com.galvalio.android.utils.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载外部图片回调
 * 
 */
class ImageDownloadCallback5 implements FileDownloader.HttpDownloadListener {
	final ImageDownloadTask5 task;
	
	ImageDownloadCallback5(ImageDownloadTask5 task) {
		this.task = task;
	}

	@Override
	public void onDownloadFail(String msg) {
		LogUtil.e(task.activity.TAG, "下载外部图片失败");
	}

	@Override
	public void onDownloadFinish(byte[] result, String resourceUrl,
			boolean isFromLocal, String objectId) {
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// This first pass only reads the dimensions into opts; no pixels are decoded.
			BitmapFactory.decodeByteArray(result, 0, result.length, opts);

			// The longer side is compared, so portrait images are limited by their height.
			int targetWidth = opts.outWidth > opts.outHeight ? opts.outWidth
					: opts.outHeight;

			if (targetWidth > task.maxWidth) {
				// For example, 3000x2000 with maxWidth 1000 gives round(3000 / 1000.0) = 3. If the
				// longer side is at or below maxWidth, no sample size is set.
				opts.inSampleSize = Math.round(targetWidth / (float) task.maxWidth);
			}

			opts.inInputShareable = true;
			opts.inPurgeable = true;
			// RGB_565 uses 2 bytes per pixel and has no alpha channel.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inJustDecodeBounds = false;
			Bitmap backgroundimage = null;

			backgroundimage = BitmapLoader.decodeBytesWithOptions(result, opts);

			if (backgroundimage != null) {
				FileOutputStream fos = null;
				try {
					// downloaded file
					if (task.weakFile.get() != null) {
						// The old file is deleted and rewritten at quality 100, so afterward it
						// holds the re-encoded, possibly downsampled image and not the original
						// bytes.
						task.weakFile.get().delete();
						final int quality = 100;
						fos = new FileOutputStream(task.weakFile.get());
						backgroundimage.compress(Bitmap.CompressFormat.JPEG, quality, fos);
					}
					
					// 显示
					if (task.weakImageView.get() != null) {
						// The file and the view are reached only through weak references, and each
						// step is skipped if its referent is already cleared.
						task.activity.runOnUiThread(new SetBitmapRunnable(this, backgroundimage));
					}				
				} catch (final Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (final IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				LogUtil.d(task.activity.TAG,
						"下载的问答图片有异常，不能转换为bitmap");
			}
		}
	}
}
