/*
 * Receives the bytes of a downloaded image, decodes them downsampled to fit the task's size limit,
 * saves the result as a JPEG into the task's file and, if the image view is still held, hands the
 * bitmap to the UI thread. Failures are only logged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

class ImageDownloadCallback6 implements DownloadCallback {

	final ImageDownloadTask8 task;

	ImageDownloadCallback6(ImageDownloadTask8 task) {
		this.task = task;
	}

	@Override
	public void onFailure(String url) {
		LogUtil.error(task.activity.tag, "下载外部图片失败");
	}

	@Override
	public void onSuccess(byte[] datas, String url, boolean isFromCache,
                          String type) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the image dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
		int showWidth = 0;
		if (options.outWidth > options.outHeight) {
			showWidth = options.outWidth;
		} else {
			showWidth = options.outHeight;
		}
		// Example: maxSize 600 and a 2000x1500 image give scale 3.33 and inSampleSize 3; images
		// within the limit keep the default sampling.
		if (showWidth > task.maxSize) {
			float scale = (float) showWidth / task.maxSize;
			options.inSampleSize = Math.round(scale);
		}
		options.inInputShareable = true;
		options.inPurgeable = true;
		// RGB_565 uses two bytes per pixel instead of four, halving memory at the cost of alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapDecoder.decodeBytesWithOptions(datas, options);
		if (bitmap != null) {
			FileOutputStream out = null;
			try {
				// The old file is deleted and rewritten with the decoded bitmap at JPEG quality
				// 100.
				if (task.fileRef.get() != null) {
					task.fileRef.get().delete();
					out = new FileOutputStream(task.fileRef.get());
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				}
				if (task.viewRef.get() != null) {
					// View updates must happen on the main thread, so the bitmap is posted there
					// instead of set directly.
					task.activity.runOnUiThread(new ImageSetRunnable(this,
							bitmap));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			LogUtil.debug(task.activity.tag, "下载的问答图片有异常，不能转换为bitmap");
		}
	}
}
