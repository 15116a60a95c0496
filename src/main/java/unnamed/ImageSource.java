/*
 * Abstraction of an image with a title, a size, a path, and full, thumbnail or screen-scaled
 * bitmaps.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageSource {

	String getTitle();

	long getSize();

	String getPath();

	Bitmap getBitmap(boolean forThumb);

	Bitmap getScaledBitmap(int screenWidth, int screenHeight);
}
