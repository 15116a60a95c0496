/*
 * Reacts to size changes of an image view in the single-photo browser by scheduling a media scan
 * of the downloaded file, through MediaScanRetryTask on the given handler.
 */
package unnamed;

import android.os.Handler;

import com.galvalio.android.activity.SinglePhotoBrowserActivity;
import com.galvalio.android.component.MyImageView;

public class ImageLoadListener2 implements ImageViewCallback {

	final SinglePhotoBrowserActivity activity;
	final Handler handler;
	final String fileName;

	public ImageLoadListener2(SinglePhotoBrowserActivity activity, Handler handler, String fileName) {
		this.activity = activity;
		this.handler = handler;
		this.fileName = fileName;
	}

	@Override
	public void onImageReady(MyImageView view) {
	}

	@Override
	public void onImageSizeChanged(MyImageView view, int width, int height) {
		// Every size change posts a new retry task 300 ms later. That task waits for the scanner
		// connection and then scans the file whose name is derived from fileName.
		handler.postDelayed(new MediaScanRetryTask(this), 300);
	}
}
