/*
 * Handles the result of ImageDownloadTask7's download. A failure is only logged. On success the
 * bytes are decoded twice: the first pass reads only the dimensions to pick a sample size that
 * fits the screen width. The second pass decodes an RGB_565 bitmap, which is saved as JPEG to the
 * task's file and then set on its image view from the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

class ImageSaveCallback2 implements DownloadCallback {
	final ImageDownloadTask7 task;

	ImageSaveCallback2(ImageDownloadTask7 task) {
		this.task = task;
	}

	@Override
	public void onFailure(String url) {
		Logger.error(task.activity.tag, "下载外部图片失败");
	}

	@Override
	public void onSuccess(final byte[] data, final String url, boolean literallyFinished, String mimeType) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass: fills outWidth and outHeight without allocating a bitmap.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int max = 0;
		if (options.outWidth > options.outHeight) {
			max = options.outWidth;
		} else {
			max = options.outHeight;
		}
		if (max > task.activity.screenWidth) {
			// Scales by the longer side: a 2000-pixel-wide image on a 720-pixel screen gives
			// round(2000 / 720) = 3.
			options.inSampleSize = Math.round((float) max / task.activity.screenWidth);
		}
		options.inInputShareable = true;
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// Must be reset, or the second decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapDecoder.decodeBytesWithOptions(data, options);
		if (bitmap != null) {
			FileOutputStream fos = null;
			try {
				if (task.fileRef.get() != null) {
					// Any old file is deleted before it is rewritten at quality 100.
					task.fileRef.get().delete();
					fos = new FileOutputStream(task.fileRef.get());
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
				if (task.imageViewRef.get() != null) {
					// Views may only be touched on the UI thread, hence runOnUiThread.
					task.activity.runOnUiThread(new ImageBitmapSetter(this, bitmap));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Logger.debug(task.activity.tag, "下载的问答图片有异常，不能转换为bitmap");
		}
	}
}
