// Small working replacement for the camera app's crop view (com.android.camera.CropImageView):
// the picture of the crop screen with its crop boxes (HighlightView) over it. A touch moves or
// resizes the focused box; when it lets go, the picture zooms so that the box fills about 60% of
// the view. Field a and methods a(box), b() are the names the crop pieces in unnamed/ use.
package com.android.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {

	/** The crop boxes. */
	public final ArrayList<HighlightView> a = new ArrayList<HighlightView>();
	private HighlightView motionBox;
	private int motionHit;
	private float lastX;
	private float lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds a crop box. */
	public void a(HighlightView box) {
		a.add(box);
		invalidate();
	}

	/** Takes the boxes and the picture off the view (before the picture is recycled). */
	public void b() {
		a.clear();
		motionBox = null;
		setImageBitmapResetBase(null, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are taken even while the picture is being saved; the AOSP CropImageView ignores
		// them then.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			for (HighlightView box : a) {
				int hit = box.getHit(event.getX(), event.getY());
				if (hit != HighlightView.GROW_NONE) {
					motionBox = box;
					motionHit = hit;
					lastX = event.getX();
					lastY = event.getY();
					box.a(true);
					break;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (motionBox != null) {
				motionBox.handleMotion(motionHit, event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (motionBox != null) {
				zoomToBox(motionBox);
			}
			motionBox = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			motionBox = null;
			break;
		default:
			break;
		}
		return true;
	}

	private void zoomToBox(HighlightView box) {
		Rect r = box.getDrawRect();
		if (r.width() <= 0 || r.height() <= 0) {
			return;
		}
		float fill = Math.min(0.6f * getWidth() / r.width(), 0.6f * getHeight() / r.height());
		float target = getScale() * fill;
		if (Math.abs(target - getScale()) > 0.1f * getScale()) {
			zoomTo(target, r.exactCenterX(), r.exactCenterY(), 300f);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (HighlightView box : a) {
			box.setMatrix(getImageMatrix());
			box.draw(canvas);
		}
	}
}
