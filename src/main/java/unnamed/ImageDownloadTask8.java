/*
 * Runnable that downloads the image whose address is stored in the item's title and passes the
 * result to ImageDownloadCallback6, which decodes it within maxSize, writes it to the file and
 * shows it in the view. The callback reaches the activity, view and file through this task's
 * fields.
 */
package unnamed;

import android.widget.ImageView;

import com.galvalio.android.activity.SearchShareActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageDownloadTask8 implements Runnable {

	final SearchShareActivity activity;
	final ImageView view;
	final File file;
	final ItemInfo info;
	final int maxSize;
	final WeakReference<ImageView> viewRef;
    final WeakReference<File> fileRef;

	public ImageDownloadTask8(SearchShareActivity activity, ImageView view,
                              File file, ItemInfo info, int maxSize) {
		super();
		this.activity = activity;
		this.view = view;
		this.file = file;
		this.info = info;
		this.maxSize = maxSize;
		this.viewRef = new WeakReference<ImageView>(this.view);
		this.fileRef = new WeakReference<File>(this.file);
	}

	@Override
	public void run() {
		// info.title is used as the address to fetch.
		new HttpDownloader().download(info.title, 2, 1000,
				new ImageDownloadCallback6(this));
	}

}
