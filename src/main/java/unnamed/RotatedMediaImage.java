/*
 * Local media image that keeps a fixed rotation and returns its thumbnail, optionally turned by
 * it. getBitmap decodes the thumbnail for its id through BitmapDecoder with ARGB_8888 and
 * dithering off, and when rotated is true passes the result to BitmapUtil.rotateBitmap with
 * getRotation.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class RotatedMediaImage extends LocalImage implements ImageSource {
	private int rotation;

	public RotatedMediaImage(CursorQuery lookup, ContentResolver resolver,
			long id, int cacheFlag, Uri dataUri, String mimeType,
			String displayName, long dateTaken, String filePath, int rotation) {
		super(lookup, resolver, id, cacheFlag, dataUri, mimeType, displayName,
				dateTaken, filePath);
		this.rotation = rotation;
	}

	@Override
	public Bitmap getBitmap(boolean rotated) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = BitmapDecoder.getInstance().decodeThumbnail(resolver,
				id, 1, options, false);
		// A failed decode returns null unchanged; rotation is applied only to a real bitmap and
		// only when rotated is true.
		if ((bitmap != null) && rotated) {
			bitmap = BitmapUtil.rotateBitmap(bitmap, getRotation());
		}

		return bitmap;
	}

	@Override
	public int getRotation() {
		return rotation;
	}
}
