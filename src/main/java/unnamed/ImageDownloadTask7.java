/*
 * Downloads the image whose address is in imageSource.text and hands the bytes to
 * ImageSaveCallback2. That callback decodes the image, writes it to the given file and shows it in
 * the given image view. Weak references to the view and the file let the callback skip either one
 * once it is no longer reachable.
 */
package unnamed;

import android.widget.ImageView;

import com.galvalio.android.activity.QuestionDetailActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageDownloadTask7 implements Runnable {
	final QuestionDetailActivity activity;
	final ImageView imageView;
	final File file;
	final ContentBlock imageSource;
	/**
	 * The callback reads these weak references, not the plain fields, to decide whether to save
	 * and display.
	 */
	final WeakReference<ImageView> imageViewRef;
	final WeakReference<File> fileRef;

	public ImageDownloadTask7(QuestionDetailActivity activity, ImageView imageView, File file, ContentBlock imageSource) {
		this.activity = activity;
		this.imageView = imageView;
		this.file = file;
		this.imageSource = imageSource;
		this.imageViewRef = new WeakReference<ImageView>(this.imageView);
		this.fileRef = new WeakReference<File>(this.file);
	}

	@Override
	public void run() {
		HttpDownloader downloader = new HttpDownloader();
		// Runs synchronously on whatever thread executes this Runnable; the callback posts back to
		// the UI thread itself.
		downloader.download(imageSource.text, 2, 1000, new ImageSaveCallback2(this));
	}
}
