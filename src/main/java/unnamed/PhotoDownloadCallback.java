/*
 * Receives the result of an ImageDownloadTask6. On success, it decodes the bytes, rewrites the
 * target file as a JPEG and posts the bitmap to the image view. On failure and after a success, it
 * clears the page's loading flag and hides the progress bar when the task's page is still the
 * pager's current item.
 */
package unnamed;

import android.graphics.Bitmap;

import com.galvalio.android.activity.NewPhotoBrowser;

import java.io.FileOutputStream;

class PhotoDownloadCallback implements DownloadListener2 {
	final ImageDownloadTask6 task;
	PhotoDownloadCallback(ImageDownloadTask6 task) {
		this.task = task;
	}

	@Override
	public void onFailure(String strMsg) {
		if (task.flags != null) {
			task.flags.put(task.position, false);
		}
		// The position check keeps a download for a page that is off screen from hiding the bar
		// that belongs to the page now shown.
		if (task.progressRef.get() != null && NewPhotoBrowser.getViewPager(task.browser) != null 
				&& task.position == NewPhotoBrowser.getViewPager(task.browser).getCurrentItem()) {
			task.browser.runOnUiThread(new HideProgressOnFailure(this));
		}
		LogUtil.error(task.browser.tag, "下载外部图片失败");
	}

	@Override
	public void onSuccess(byte[] data, String url, boolean fromCache, String refer) {
		Bitmap b = BitmapLoader.decodeBytes(data);
		if (b != null) {
			FileOutputStream outStream = null;
			try { 
				// The file is deleted and created again, so the JPEG is written into an empty
				// file.
				task.target.delete();
				task.target.createNewFile();
				outStream = new FileOutputStream(task.target); 
				b.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				if (task.imageRef.get() != null) {
					task.browser.runOnUiThread(new ShowBitmapRunnable(this, b));
				}
			} catch (Exception e) {
				// A write error is logged, the stream is closed in finally, and the progress and
				// flag steps below still run.
				LogUtil.warn(task.browser.tag, "getForBytes2 onDownloadFinish()", e);
			}finally {
				try {
					if (outStream != null)
						outStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			LogUtil.error(task.browser.tag, "下载的问答图片有异常，不能转换为bitmap");
		}
		if (task.progressRef.get() != null && NewPhotoBrowser.getViewPager(task.browser) != null 
				&& task.position == NewPhotoBrowser.getViewPager(task.browser).getCurrentItem()) {
			task.browser.runOnUiThread(new HideProgressOnSuccess(this));
		}
		// Once the flag is false, PageIndicatorListener hides the bar when the user comes back to
		// this page.
		if (task.flags != null) {
			task.flags.put(task.position, false);
		}
	}
}
