/*
 * Downloads one share image for the detail screen. It carries the activity, target view, cache
 * file and size limit, and `ShareImageDownloadCallback` reads them when the download finishes. The
 * view and file are also held through weak references, and the callback checks those before use.
 */
package unnamed;

import android.widget.ImageView;

import com.galvalio.android.activity.ShareDetailActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareImageDownloadTask implements Runnable {

	final ShareDetailActivity activity;
	final ImageView imageView;
	final File cacheFile;
	final ItemInfo imageInfo;
	final int maxWidth;
	final WeakReference<ImageView> imageViewRef;
	final WeakReference<File> fileRef;
	
	public ShareImageDownloadTask (ShareDetailActivity activity, ImageView imageView,
			File cacheFile, ItemInfo imageInfo, int maxWidth) {
		this.activity = activity;
		this.imageView = imageView;
		this.cacheFile = cacheFile;
		this.imageInfo = imageInfo;
		this.maxWidth = maxWidth;
		// The weak references are what the callback and `ShareImageSetRunnable` read, and each
		// checks them for null before use.
		imageViewRef = new WeakReference<ImageView>(imageView);
		fileRef = new WeakReference<File>(cacheFile);
	}
	
	@Override
	public void run() {
		// The URL is taken from the `title` field of the `ItemInfo`. The values 2 and 1000 are
		// passed through to `ImageDownloader` unchanged.
		new ImageDownloader().download(imageInfo.title,
				2, 1000, new ShareImageDownloadCallback(this));
	}

}
