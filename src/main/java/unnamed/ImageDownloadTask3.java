/*
 * Background job that downloads the image whose address is held in info.title and hands the bytes
 * to ImageDownloadCallback3. The callback then decodes, caches and shows the image through this
 * task's width, fileRef and imageViewRef.
 */
package unnamed;

import android.widget.ImageView;

import com.galvalio.android.activity.CommonShareListActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageDownloadTask3 implements Runnable {
	final CommonShareListActivity activity;
	final ImageView imageView;
	final File file;
	final ItemInfo info;
	final int width;
	final WeakReference<ImageView> imageViewRef;
	final WeakReference<File> fileRef;

	public ImageDownloadTask3(final CommonShareListActivity activity,
			final ImageView imageView, final File file, final ItemInfo info,
			final int width) {
		super();
		this.activity = activity;
		this.imageView = imageView;
		this.file = file;
		this.info = info;
		this.width = width;
		imageViewRef = new WeakReference<ImageView>(imageView);
		fileRef = new WeakReference<File>(file);
	}

	@Override
	public void run() {
		final HttpDownloader downloader = new HttpDownloader();
		downloader.download(info.title, 2, 1000,
				new ImageDownloadCallback3(this));
	}
}
