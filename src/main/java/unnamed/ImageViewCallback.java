/*
 * Callbacks for a MyImageView whose image height changes or whose image becomes ready.
 */
package unnamed;

import com.galvalio.android.component.MyImageView;

public interface ImageViewCallback {

	public void onImageSizeChanged(MyImageView imageView, int newHeight, int oldHeight);
	public void onImageReady(MyImageView imageView);
}
