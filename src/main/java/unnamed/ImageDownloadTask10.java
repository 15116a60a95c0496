/*
 * Background job that downloads the image whose address is held in the item's title and hands the
 * result to ImageDownloadCallback8. That callback and SetBitmapTask read these fields: maxSize to
 * scale the image, and the weak references to find the target view and file.
 */
package unnamed;

import android.widget.ImageView;

import com.galvalio.android.activity.ShareListActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageDownloadTask10 implements Runnable {
	final int maxSize;
	final ShareListActivity activity;
	final ImageView imageView;
	final ItemInfo downloadInfo;
	final File file;

	final WeakReference<ImageView> imageViewRef;
	final WeakReference<File> fileRef;

	public ImageDownloadTask10(ShareListActivity activity2, ImageView imageView2, File file2, ItemInfo info,
			int maxSize2) {
		this.activity = activity2;
		this.imageView = imageView2;
		this.file = file2;
		this.downloadInfo = info;
		this.maxSize = maxSize2;
		this.imageViewRef = new WeakReference<ImageView>(imageView);
		this.fileRef = new WeakReference<File>(file);
	}

	@Override
	public void run() {
		ImageDownloader downloader = new ImageDownloader();
		// The callback gets this task so it can reach the activity, the size limit and both
		// targets.
		downloader.download(downloadInfo.title, 2, 1000, new ImageDownloadCallback8(this));
	}
}
