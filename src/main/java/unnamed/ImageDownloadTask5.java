/*
 * Holds what one image download needs: the activity, the target ImageView, the output file, the
 * content item whose value is fetched, and the size limit. run only starts a FileDownloader fetch;
 * ImageDownloadCallback5 does the decoding, saving and display.
 */
package unnamed;

import android.widget.ImageView;

import com.galvalio.android.activity.HotShareActivity;
import com.galvalio.android.bean.ShareBean.BaguaContentInfo;
import com.galvalio.android.utils.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageDownloadTask5 implements Runnable {
	final HotShareActivity activity;
	
	final ImageView imageView;
	final File file; // out
	final BaguaContentInfo item;
	final WeakReference<ImageView> weakImageView;
	final WeakReference<File> weakFile;
	final int maxWidth;

	public ImageDownloadTask5(HotShareActivity activity, ImageView imageView, File file,
			BaguaContentInfo item, int maxWidth) {
		this.activity = activity;
		
		this.imageView = imageView;
		this.file = file;
		this.item = item;
		this.maxWidth = maxWidth;
		// The callback reaches the view and file only through these weak references, so neither is
		// kept alive by a pending download.
		this.weakImageView = new WeakReference<ImageView>(imageView);
		this.weakFile = new WeakReference<File>(file);
	}

	@Override
	public void run() {
		FileDownloader downloader = new FileDownloader();
		downloader.getForBytes2(this.item.value, 2, 1000,
				new ImageDownloadCallback5(this));
	}
}
