// Small working replacement for pl.droidsonroids.gif.GifImageView in the form this app uses: an
// ImageView that shows the picture it is given (a GIF shows its first frame) and tells its
// OnLoadListener whether the picture loaded. Image loaders report a failed download with onFail().
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

	public interface OnLoadListener {

		void onLoadImageSuccess(GifImageView view, int width, int height);

		void onLoadImageFail(GifImageView view);
	}

	private OnLoadListener onLoadListener;
	/** Set while a setter of this class sets the drawable, so one picture is reported once. */
	private boolean quiet;

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLoadImageListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		quiet = true;
		try {
			super.setImageBitmap(bm);
		} finally {
			quiet = false;
		}
		if (bm != null) {
			loaded(bm.getWidth(), bm.getHeight());
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (drawable != null && !quiet) {
			loaded(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
	}

	/**
	 * A GIF resource becomes a plain drawable here, where the library's view would play it as an
	 * animated GifDrawable.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void setImageResource(int resId) {
		if (resId == 0) {
			super.setImageResource(0);
			return;
		}
		Drawable drawable;
		try {
			drawable = getResources().getDrawable(resId);
		} catch (Resources.NotFoundException e) {
			drawable = null;
		}
		if (drawable == null) {
			onFail();
			return;
		}
		quiet = true;
		try {
			super.setImageDrawable(drawable);
		} finally {
			quiet = false;
		}
		loaded(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	/** The picture could not be had; may be called from any thread. */
	public void onFail() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (onLoadListener != null) {
					onLoadListener.onLoadImageFail(GifImageView.this);
				}
			}
		});
	}

	private void loaded(int width, int height) {
		if (onLoadListener != null) {
			onLoadListener.onLoadImageSuccess(this, width, height);
		}
	}
}
