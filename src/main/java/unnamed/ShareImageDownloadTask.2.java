package unnamed;

import android.widget.ImageView;

import com.galvalio.android.activity.UserShareListActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareImageDownloadTask implements Runnable {
	
	final UserShareListActivity activity;
	final ImageView imageView;
	final File file;
	final ItemInfo task;
	final int maxWidth;
	
	final WeakReference<ImageView> imageViewRef;
	final WeakReference<File> fileRef;
	
	public ShareImageDownloadTask(UserShareListActivity a, ImageView iv, File f, ItemInfo t, int maxWidth){
		this.activity = a;
		this.imageView = iv;
		this.file = f;
		this.task = t;
		this.maxWidth = maxWidth;
		
		// ShareImageSaveCallback reads these and skips the file write or the display when one
		// yields null.
		this.imageViewRef = new WeakReference<ImageView>(imageView);
		this.fileRef = new WeakReference<File>(file);
	}

	@Override
	public void run() {
		new ImageDownloader().download(task.title, 2, 1000, new ShareImageSaveCallback(this));
	}
	
}
