// Small working replacement for com.polites.android.GestureImageView: an ImageView whose picture
// is pinched to zoom (1x to 5x), dragged when zoomed, and double-tapped back to fit; a single tap
// is its click.
package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	private static final float MAX_ZOOM = 5f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix userMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private float zoom = 1f;
	/** The scale type the picture was shown with before it was zoomed. */
	private ScaleType shownType = ScaleType.FIT_CENTER;

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				float factor = target / zoom;
				zoom = target;
				userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (zoom > 1f) {
					userMatrix.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				resetZoom();
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (zoom > 1f) {
			resetZoom();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (zoom > 1f) {
			resetZoom();
		}
	}

	/** Back to the scale type the picture was shown with. */
	private void resetZoom() {
		zoom = 1f;
		userMatrix.reset();
		if (getScaleType() == ScaleType.MATRIX) {
			setScaleType(shownType);
		}
	}

	/** Zoomed, the picture is drawn by matrix: fitted to the view, then the user's zoom and drag. */
	private void apply() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (getScaleType() != ScaleType.MATRIX) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom());
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
			shownType = getScaleType();
			setScaleType(ScaleType.MATRIX);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(userMatrix);
		keepInView(d);
		setImageMatrix(drawMatrix);
	}

	/** A zoomed picture is not dragged off the view: its edges stay at or beyond the view's. */
	private void keepInView(Drawable d) {
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(r);
		float dx = 0;
		float dy = 0;
		if (r.width() <= getWidth()) {
			dx = (getWidth() - r.width()) / 2 - r.left;
		} else if (r.left > 0) {
			dx = -r.left;
		} else if (r.right < getWidth()) {
			dx = getWidth() - r.right;
		}
		if (r.height() <= getHeight()) {
			dy = (getHeight() - r.height()) / 2 - r.top;
		} else if (r.top > 0) {
			dy = -r.top;
		} else if (r.bottom < getHeight()) {
			dy = getHeight() - r.bottom;
		}
		userMatrix.postTranslate(dx, dy);
		drawMatrix.postTranslate(dx, dy);
	}
}
