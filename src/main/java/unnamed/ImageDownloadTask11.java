/*
 * A background job that downloads one image for the single-photo browser and passes the bytes to
 * ImageSaveCallback3, which saves them and shows them in the weakly held view.
 */
package unnamed;

import com.galvalio.android.activity.SinglePhotoBrowserActivity;

import java.lang.ref.WeakReference;

public class ImageDownloadTask11 implements Runnable {

	final SinglePhotoBrowserActivity activity;
	final String fileName;
	/**
	 * Weak, so a view that has been torn down can be collected while the download is still
	 * running.
	 */
	final WeakReference viewRef;

	public ImageDownloadTask11(SinglePhotoBrowserActivity activity, String imgUrl, WeakReference viewRef) {
		this.activity = activity;
		this.fileName = imgUrl;
		this.viewRef = viewRef;
	}

	@Override
	public void run() {
		// The callback keeps this task, so it can later reach the activity, the file name and the
		// view reference.
		new ImageDownloader().downloadSpec(this.fileName, 2, 1000, new ImageSaveCallback3(this));
	}
}
