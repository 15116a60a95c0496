/*
 * Runnable that, when run, tells a MyImageView's load listener that the image is ready, passing
 * the view itself.
 */
package unnamed;

import com.galvalio.android.component.MyImageView;

public class ImageLoadRunnable implements Runnable{
	final MyImageView view;
	public ImageLoadRunnable(MyImageView view) {
		this.view = view;
	}
	@Override
	public void run() {
		MyImageView.getLoadListener(view).onImageReady(view);
	}
}
