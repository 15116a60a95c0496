// Small working replacement for the camera app's com.android.camera.HighlightView: the crop box
// of the crop screen. It keeps the box in picture pixels, draws it on the view (dimming the rest
// of the picture) and is moved or resized by touch. a(...) and a(boolean) are the names the crop
// pieces in unnamed/ call.
package com.android.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

public class HighlightView {

	/** What a touch holds: nothing, one or two edges, or the whole box. */
	static final int GROW_NONE = 1;
	static final int GROW_LEFT_EDGE = 2;
	static final int GROW_RIGHT_EDGE = 4;
	static final int GROW_TOP_EDGE = 8;
	static final int GROW_BOTTOM_EDGE = 16;
	static final int MOVE = 32;

	/** How near (view pixels) a touch must come to an edge to hold it. */
	private static final float GRAB = 24f;
	/** The smallest box side, in picture pixels. */
	private static final float MIN_SIZE = 24f;

	private final View owner;
	private final Paint shadePaint = new Paint();
	private final Paint outlinePaint = new Paint();
	/** Picture pixels to view pixels. */
	private Matrix matrix;
	/** The picture's bounds and the box, in picture pixels. */
	private RectF imageRect;
	private RectF cropRect;
	/** The box on the view. */
	private Rect drawRect;
	private boolean circle;
	private boolean maintainAspect;
	private float aspectRatio;
	private boolean focused;

	public HighlightView(View owner) {
		this.owner = owner;
	}

	/** Sets the box up: matrix, picture bounds, box, round or not, aspect kept or not. */
	public void a(Matrix m, Rect imageBounds, RectF box, boolean circleCrop, boolean keepAspect) {
		matrix = new Matrix(m);
		imageRect = new RectF(imageBounds);
		cropRect = new RectF(box);
		circle = circleCrop;
		maintainAspect = circleCrop || keepAspect;
		aspectRatio = cropRect.width() / cropRect.height();
		shadePaint.setARGB(125, 50, 50, 50);
		outlinePaint.setStrokeWidth(3f);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
		drawRect = toView(cropRect);
	}

	/** Gives the box the focus: the focused box is drawn bright and takes touches. */
	public void a(boolean focus) {
		focused = focus;
	}

	boolean hasFocus() {
		return focused;
	}

	/** Follows the picture when the view zooms or pans it. */
	void setMatrix(Matrix m) {
		matrix.set(m);
		drawRect = toView(cropRect);
	}

	void draw(Canvas canvas) {
		Path outline = new Path();
		if (circle) {
			outline.addCircle(drawRect.exactCenterX(), drawRect.exactCenterY(), drawRect.width() / 2f, Path.Direction.CW);
		} else {
			outline.addRect(new RectF(drawRect), Path.Direction.CW);
		}
		Rect viewRect = new Rect();
		owner.getDrawingRect(viewRect);
		canvas.save();
		canvas.clipPath(outline, Region.Op.DIFFERENCE);
		canvas.drawRect(viewRect, shadePaint);
		canvas.restore();
		outlinePaint.setColor(focused ? Color.WHITE : Color.GRAY);
		canvas.drawPath(outline, outlinePaint);
	}

	/** What a touch at (x, y) on the view holds. */
	int getHit(float x, float y) {
		// A round box is hit-tested on its bounding square here; the AOSP HighlightView measures
		// the touch against the circle itself.
		Rect r = drawRect;
		boolean alongSides = y > r.top - GRAB && y < r.bottom + GRAB;
		boolean alongEnds = x > r.left - GRAB && x < r.right + GRAB;
		int hit = 0;
		if (alongSides && Math.abs(x - r.left) < GRAB) {
			hit |= GROW_LEFT_EDGE;
		} else if (alongSides && Math.abs(x - r.right) < GRAB) {
			hit |= GROW_RIGHT_EDGE;
		}
		if (alongEnds && Math.abs(y - r.top) < GRAB) {
			hit |= GROW_TOP_EDGE;
		} else if (alongEnds && Math.abs(y - r.bottom) < GRAB) {
			hit |= GROW_BOTTOM_EDGE;
		}
		if (hit == 0) {
			hit = r.contains((int) x, (int) y) ? MOVE : GROW_NONE;
		}
		return hit;
	}

	/** A drag of (dx, dy) view pixels on what getHit found. */
	void handleMotion(int hit, float dx, float dy) {
		if (hit == GROW_NONE) {
			return;
		}
		float px = dx * cropRect.width() / drawRect.width();
		float py = dy * cropRect.height() / drawRect.height();
		if (hit == MOVE) {
			cropRect.offset(px, py);
			float ox = cropRect.left < imageRect.left ? imageRect.left - cropRect.left
					: cropRect.right > imageRect.right ? imageRect.right - cropRect.right : 0;
			float oy = cropRect.top < imageRect.top ? imageRect.top - cropRect.top
					: cropRect.bottom > imageRect.bottom ? imageRect.bottom - cropRect.bottom : 0;
			cropRect.offset(ox, oy);
		} else {
			// Resizing moves only the held edges, and the opposite ones stay fixed; the AOSP
			// HighlightView grows the box evenly about its center instead.
			resize(hit, px, py);
		}
		drawRect = toView(cropRect);
		owner.invalidate();
	}

	/** The held edges follow the finger; with a kept aspect the other side follows them. */
	private void resize(int hit, float px, float py) {
		RectF r = new RectF(cropRect);
		if ((hit & GROW_LEFT_EDGE) != 0) {
			r.left = Math.max(imageRect.left, Math.min(r.left + px, r.right - MIN_SIZE));
		}
		if ((hit & GROW_RIGHT_EDGE) != 0) {
			r.right = Math.min(imageRect.right, Math.max(r.right + px, r.left + MIN_SIZE));
		}
		if ((hit & GROW_TOP_EDGE) != 0) {
			r.top = Math.max(imageRect.top, Math.min(r.top + py, r.bottom - MIN_SIZE));
		}
		if ((hit & GROW_BOTTOM_EDGE) != 0) {
			r.bottom = Math.min(imageRect.bottom, Math.max(r.bottom + py, r.top + MIN_SIZE));
		}
		if (maintainAspect) {
			if ((hit & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) != 0) {
				float h = r.width() / aspectRatio;
				if ((hit & GROW_TOP_EDGE) != 0) {
					r.top = r.bottom - h;
				} else {
					r.bottom = r.top + h;
				}
			} else {
				float w = r.height() * aspectRatio;
				if ((hit & GROW_LEFT_EDGE) != 0) {
					r.left = r.right - w;
				} else {
					r.right = r.left + w;
				}
			}
			// A box that would leave the picture is not taken.
			if (!imageRect.contains(r)) {
				return;
			}
		}
		cropRect.set(r);
	}

	/** The box on the view. */
	Rect getDrawRect() {
		return drawRect;
	}

	/** The box in picture pixels. */
	Rect getCropRect() {
		return new Rect(Math.round(cropRect.left), Math.round(cropRect.top), Math.round(cropRect.right),
				Math.round(cropRect.bottom));
	}

	private Rect toView(RectF pictureRect) {
		RectF r = new RectF(pictureRect);
		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}
}
