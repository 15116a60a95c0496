/*
 * Background job for one row of the share list. It starts an image download and passes itself to
 * the callback that handles the result, giving that callback the row's view, file, item and
 * position.
 */
package unnamed;

import android.widget.ImageView;

import com.galvalio.android.activity.MyShareListActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareImageLoadRunnable implements Runnable
{
	final MyShareListActivity activity;
	final ImageView imageView;
	final File file;
	final ItemInfo shareInfo;
	final int position;

	/**
	 * Weak references to the same view and file, created once at construction for the callback to
	 * read.
	 */
	final WeakReference<ImageView> imageRef;
	final WeakReference<File> fileRef;

	public ShareImageLoadRunnable(MyShareListActivity activity, ImageView imageView, File file,
			ItemInfo shareInfo, int position)
	{
		super();
		this.activity = activity;
		this.imageView = imageView;
		this.file = file;
		this.shareInfo = shareInfo;
		this.position = position;
		this.imageRef = new WeakReference<ImageView>(this.imageView);
		this.fileRef = new WeakReference<File>(this.file);
	}

	@Override
	public void run()
	{
		ImageDownloader d = new ImageDownloader();
		// The download source is the share item's title field; 2 and 1000 are passed as the
		// further download arguments.
		d.download(this.shareInfo.title, 2, 1000,
				new ImageSaveCallback(this));
	}
}
