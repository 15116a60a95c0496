/*
 * Decodes a downloaded image at reduced size, saves it as a JPEG in the task's file and shows it
 * in the task's image view. Failures are only logged under the activity's tag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

class ImageDownloadCallback3 implements DownloadCallback {
	final ImageDownloadTask3 task;

	ImageDownloadCallback3(final ImageDownloadTask3 task) {
		this.task = task;
	}

	@Override
	public void onFailure(String url) {
		LogUtil.error(task.activity.tag, "下载外部图片失败");
	}

	@Override
	public void onSuccess(byte[] fileData, String fileName, boolean isLocal,
			String mimeType) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen first.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(fileData, 0, fileData.length, options);

		int imageWidth = (options.outWidth > options.outHeight ? options.outWidth
				: options.outHeight);
		if (imageWidth > task.width) {
			// The longer side is divided by the target width and rounded: a 1000x600 image with
			// width 400 gives 2.5, which rounds to 3.
			options.inSampleSize = Math.round(((float) imageWidth / task.width));
		}

		options.inInputShareable = true;
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		final Bitmap bitmap = BitmapDecoder.decodeBytesWithOptions(fileData,
				options);

		if (bitmap != null) {
			FileOutputStream outputStream = null;

			try {
				if (task.fileRef.get() != null) {
					// Any old file is deleted and rewritten at quality 100; an exception while
					// writing also skips the display step below.
					task.fileRef.get().delete();
					outputStream = new FileOutputStream(task.fileRef.get());
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							outputStream);
				}
				// display image
				if (task.imageViewRef.get() != null) {
					task.activity.runOnUiThread(new ImageDisplayRunnable(this, bitmap));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// close stream
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			LogUtil.debug(task.activity.tag, "下载的问答图片有异常，不能转换为bitmap");
		}
	}
}
