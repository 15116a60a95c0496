/*
 * Carries what one photo download needs: the browser, source url, target file, weak references to
 * the image view and progress bar, page position and a shared flag array. When run, it starts the
 * download with a PhotoDownloadCallback that reads these fields back to save the file, update the
 * views and clear the page's flag.
 */
package unnamed;

import android.util.SparseBooleanArray;

import com.galvalio.android.activity.NewPhotoBrowser;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageDownloadTask6 implements Runnable {

	final NewPhotoBrowser browser;
	final String url;
	final File target;
	final WeakReference imageRef;
	final WeakReference progressRef;
	final int position;
	final SparseBooleanArray flags;

	public ImageDownloadTask6(NewPhotoBrowser browser, String url, File target, WeakReference imageRef, WeakReference progressRef, int position, SparseBooleanArray flags) {
		super();
		this.browser = browser;
		this.url = url;
		this.target = target;
		this.imageRef = imageRef;
		this.progressRef = progressRef;
		this.position = position;
		this.flags = flags;
	}

	@Override
	public void run() {
		final ImageDownloader d = new ImageDownloader();
		
		// The callback keeps a reference to this task, so every field set in the constructor stays
		// reachable until the download reports back.
		d.download(url, 2, 1000, new PhotoDownloadCallback(this));
	}

}
