/*
 * Receives the downloader's result for an ImageDownloadTask10. On success it decodes the bytes
 * scaled down to the task's maxSize, saves the bitmap as JPEG to the task's file and posts it to
 * the image view on the UI thread. On failure it only logs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

class ImageDownloadCallback8 implements DownloadListener2 {
	final ImageDownloadTask10 task;

	ImageDownloadCallback8(ImageDownloadTask10 task) {
		this.task = task;
	}

	@Override
	public void onFailure(String url) {
		AppLogger.error(task.activity.tag, "下载外部图片失败");
	}

	@Override
	public void onSuccess(byte[] data, String url, boolean cached, String path) {

		// The first pass reads only the width and height and allocates no pixels.
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int tempSize;

		if (opts.outWidth > opts.outHeight) {
			tempSize = opts.outWidth;
		} else {
			tempSize = opts.outHeight;
		}

		// Example: a 1600x1200 image with maxSize 400 gives round(1600/400) = 4. Smaller images
		// keep sample size 1, so they are never enlarged.
		if (tempSize > task.maxSize) {
			// 只缩小
			opts.inSampleSize = Math.round((float) tempSize / (float) task.maxSize);
		}
		opts.inInputShareable = true;
		opts.inPurgeable = true;
		// 加载的回来的图片格式 RGB_565
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// The second pass must decode pixels, so the bounds-only flag is cleared.
		opts.inJustDecodeBounds = false;
		// 压缩好比例大小后
		Bitmap bitmap = BitmapLoader.decodeBytesWithOptions(data, opts);
		if (bitmap != null) {
			FileOutputStream stream = null;
			try {
				// Each target is skipped if its weak reference has been cleared; the file is
				// written at JPEG quality 100.
				if (task.fileRef.get() != null) {
					// 写入本地文件
					stream = new FileOutputStream(task.fileRef.get());
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				}
				if (task.imageViewRef.get() != null) {
					// Views may only be touched on the UI thread, so setting the bitmap is posted
					// there.
					task.activity.runOnUiThread(new SetBitmapTask(this, bitmap));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} else {
			AppLogger.debug(task.activity.tag, "下载的问答图片有异常，不能转换为bitmap");
		}

	}


}
