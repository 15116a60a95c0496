// Small working replacement for the camera app's com.android.camera.ImageViewTouchBase: an
// ImageView that shows a (rotated) bitmap fitted to the view and zooms and pans it by matrix.
// a(scale, x, y) and the handler l are the names the crop pieces in unnamed/ use.
package com.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.RotateBitmap;
import unnamed.RotateBitmapTask;
import unnamed.ZoomAnimationRunnable;

public abstract class ImageViewTouchBase extends ImageView {

	/** Fits the picture to the view. */
	protected final Matrix baseMatrix = new Matrix();
	/** The user's zoom and pan on top of the fit. */
	protected final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	protected final RotateBitmap bitmapDisplayed = new RotateBitmap(null);
	protected float maxZoom = 1f;
	/** Runs the zoom animation steps. */
	public final Handler l = new Handler();
	private Runnable onLayoutRunnable;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = onLayoutRunnable;
		if (r != null) {
			onLayoutRunnable = null;
			r.run();
		}
		if (bitmapDisplayed.getBitmap() != null) {
			fitToView(bitmapDisplayed, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setImageRotateBitmapResetBase(new RotateBitmap(bitmap), resetSupp);
	}

	/** Before the view has a size the call is kept and made again once it is laid out. */
	public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
		if (getWidth() <= 0) {
			onLayoutRunnable = new RotateBitmapTask(this, bitmap, resetSupp);
			return;
		}
		if (bitmap.getBitmap() != null) {
			fitToView(bitmap, baseMatrix);
		} else {
			baseMatrix.reset();
		}
		bitmapDisplayed.setBitmap(bitmap.getBitmap());
		bitmapDisplayed.setRotation(bitmap.getRotation());
		super.setImageBitmap(bitmap.getBitmap());
		if (resetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		maxZoom = computeMaxZoom();
	}

	/** Rotates the picture, then scales it to fit the view (at most 3x) and centres it. */
	private void fitToView(RotateBitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = bitmap.getDisplayWidth();
		float h = bitmap.getDisplayHeight();
		float scale = Math.min(Math.min(viewWidth / w, viewHeight / h), 3f);
		matrix.reset();
		matrix.postConcat(bitmap.getMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
	}

	protected Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/** The user's zoom: 1 is the fitted size. */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/** Up to the size at which the picture would show 4x its pixels on the view. */
	private float computeMaxZoom() {
		if (bitmapDisplayed.getBitmap() == null || getWidth() == 0 || getHeight() == 0) {
			return 1f;
		}
		float fw = (float) bitmapDisplayed.getDisplayWidth() / getWidth();
		float fh = (float) bitmapDisplayed.getDisplayHeight() / getHeight();
		return Math.max(1f, Math.max(fw, fh) * 4f);
	}

	/** Moves the picture so that it fills the view where it can and is centred where it can't. */
	protected void center(boolean horizontal, boolean vertical) {
		if (bitmapDisplayed.getBitmap() == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(), bitmapDisplayed.getBitmap().getHeight());
		getImageViewMatrix().mapRect(rect);
		float dx = 0;
		float dy = 0;
		if (vertical) {
			int viewHeight = getHeight();
			if (rect.height() < viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (rect.width() < viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
		}
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/** Zooms to scale about (centerX, centerY), kept between 1 and the largest zoom. */
	public void a(float scale, float centerX, float centerY) {
		scale = Math.max(1f, Math.min(scale, maxZoom));
		float deltaScale = scale / getScale();
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	/** The same zoom, spread over durationMs. */
	protected void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		float oldScale = getScale();
		float incrementPerMs = (Math.max(1f, Math.min(scale, maxZoom)) - oldScale) / durationMs;
		l.post(new ZoomAnimationRunnable(this, durationMs, System.currentTimeMillis(), oldScale, incrementPerMs,
				centerX, centerY));
	}

	protected void panBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}
}
