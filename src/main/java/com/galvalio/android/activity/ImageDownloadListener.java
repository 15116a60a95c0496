/*
 * Handles the result of an external image download started by ImageDownloadTask. It decodes the
 * bytes downsampled toward the task's 70 dip size, rewrites the cache file as a JPEG, and posts
 * the bitmap to the image view on the UI thread through SetBitmapRunnable. Failures are only
 * logged.
 */
package com.galvalio.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.FileDownloader.HttpDownloadListener;
import com.galvalio.android.utils.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

class ImageDownloadListener implements HttpDownloadListener {
	final ImageDownloadTask task;

	ImageDownloadListener(ImageDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onDownloadFinish(byte[] data, String md5Tag,
			boolean fromCache, String mimeType) {
		FileOutputStream out = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode pass reads only the dimensions, not the pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int biggerOne = options.outWidth > options.outHeight ? options.outWidth
					: options.outHeight;
			// The sample size is the larger side divided by the target, rounded; for example, a
			// 700 px side with a 140 px target gives 5. Images at or below the target keep the
			// default.
			if (biggerOne > task.dip70) {
				options.inSampleSize = Math
						.round((((float) biggerOne) / task.dip70));
			}
			options.inInputShareable = true;
			options.inPurgeable = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;

			Bitmap bitmap =BitmapUtil.getBitmap(data, options);
			if (bitmap != null) {
				try {
					if (task.wFile.get() != null) {
						// Any old file is deleted first, then a full-quality JPEG is written for
						// setSpecialContent to find on its next pass.
						task.wFile.get().delete();
						out = new FileOutputStream(task.wFile.get());
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}

					// The UI update is skipped if the view has already been collected.
					if (task.wiv.get() != null) {
						task.activity.runOnUiThread(new SetBitmapRunnable(this,bitmap));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				LogUtil.w(task.activity.TAG, "下载的问答图片有异常，不能转换为bitmap");
			}
		} finally {
			// The stream is closed on every path.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDownloadFail(String url) {
		LogUtil.e(task.activity.TAG, "下载外部图片失败");
	}
}
