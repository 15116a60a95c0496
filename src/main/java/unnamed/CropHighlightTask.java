/*
 * Prepares the crop overlay for a CropImage. run records the current image matrix and derives a
 * scale factor from a shrunk copy of the image. It then posts a CropImageRunnable that wraps this
 * task through CropImage.e. showHighlight builds a centred crop rectangle and hands it, with that
 * matrix, to a new HighlightView. showHighlight reads imageMatrix, so run must execute before it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.android.camera.CropImage;
import com.android.camera.HighlightView;

public class CropHighlightTask implements Runnable {
	final CropImage cropImage;

	public CropHighlightTask(CropImage cropImage) {
		this.cropImage = cropImage;
		scale = 1F;
	}

	/**
	 * Shrink factor set by createThumbnail and then inverted by run; it stays 1 when no shrinking
	 * applies.
	 */
	float scale;
	Matrix imageMatrix;


	/**
	 * Returns null when CropImage.c gives nothing, which leaves scale at 1.
	 */
	private Bitmap createThumbnail() {
		Bitmap shrunk = null;
		if (CropImage.c(this.cropImage) == null) {
			return null;
		}
		// Only images wider than 256 are shrunk. For example, a width of 1024 gives scale 0.25,
		// which run turns into 4.
		if (CropImage.c(this.cropImage).getWidth() > 256) {
			scale = (float) 256 / (float) CropImage.c(this.cropImage).getWidth();
		}
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		shrunk = Bitmap.createBitmap(CropImage.c(this.cropImage), 0, 0, CropImage.c(this.cropImage).getWidth(),
				CropImage.c(this.cropImage).getHeight(), matrix, true);
		return shrunk;

	}

	/** 显示裁剪框 */
	public void showHighlight() {
		HighlightView hv = new HighlightView(CropImage.d(this.cropImage));
		int width = CropImage.c(this.cropImage).getWidth();
		int height = CropImage.c(this.cropImage).getHeight();
		Log.d("CropImage", "width:" + width + ",height:" + height);
		Rect imageRect = new Rect(0, 0, width, height);
		// Make the default size about 4/5 of the width or height
		int cropWidth = Math.min(width, height) * 4 / 5;

		int cropHeight = cropWidth;
		// When f and g are both nonzero, the square crop is narrowed to their ratio along one
		// axis. For example, a 1000x600 image gives 480; with f=16 and g=9 the height becomes
		// 480*9/16 = 270, centred at x=260, y=165.
		if (CropImage.f(this.cropImage) != 0 && CropImage.g(this.cropImage) != 0) {
			if (CropImage.f(this.cropImage) > CropImage.g(this.cropImage)) {
				cropHeight = cropWidth * CropImage.g(this.cropImage) / CropImage.f(this.cropImage);
			} else {
				cropWidth = cropHeight * CropImage.f(this.cropImage) / CropImage.g(this.cropImage);
			}
		}

		int x = (width - cropWidth) / 2;
		int y = (height - cropHeight) / 2;

		RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
		// The last argument is true only when both f and g are nonzero, the same case that
		// reshaped the rectangle above.
		hv.a(this.imageMatrix, imageRect, cropRect, CropImage.h(this.cropImage),
				CropImage.f(this.cropImage) != 0 && CropImage.g(this.cropImage) != 0);
		CropImage.d(this.cropImage).a(hv);
	}

	@Override
	public void run() {
		imageMatrix = CropImage.d(this.cropImage).getImageMatrix();
		Bitmap b = createThumbnail();
		scale = 1 / scale;
		// createBitmap can hand back the source itself when no scaling applies, so only a distinct
		// copy is recycled.
		if (b != null && b != CropImage.c(this.cropImage)) {
			b.recycle();
		}
		CropImage.e(this.cropImage).post(new CropImageRunnable(this));
	}

}
