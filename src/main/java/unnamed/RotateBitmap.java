/*
 * Keeps a bitmap with a rotation in degrees. It gives the size the bitmap takes once rotated and a
 * matrix that draws it rotated inside that area.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {
	private Bitmap bitmap;
	private int rotation;

	public RotateBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.rotation = 0;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * For rotation 0 this is the identity matrix. Otherwise it moves the centre to the origin,
	 * rotates, and moves it to the centre of the display area. For example, 200x100 at 90 moves by
	 * (-100,-50), rotates, then moves by (50,100).
	 */
	public Matrix getMatrix() {
		Matrix matrix = new Matrix();
		if (rotation != 0) {
			matrix.preTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
			matrix.postRotate(rotation);
			matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
		}
		return matrix;
	}

	public boolean isSideways() {
		// 90 and 270 count as sideways, 180 and 0 do not. -90 gives -1, which also counts as
		// sideways.
		return rotation / 90 % 2 != 0;
	}

	/**
	 * The two sides swap when the bitmap is sideways, so 200x100 at 90 shows as 100 wide and 200
	 * high.
	 */
	public int getDisplayHeight() {
		return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
	}

	public int getDisplayWidth() {
		return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
	}
}
