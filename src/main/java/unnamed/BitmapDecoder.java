/*
 * A single shared decoder that reads bitmaps from a file descriptor, giving null without decoding
 * when the options are already marked cancelled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * Decodes bitmaps for BitmapUtil. A decode whose options were cancelled (mCancel) gives null.
 */
public class BitmapDecoder {

	private static final BitmapDecoder INSTANCE = new BitmapDecoder();

	private BitmapDecoder() {
	}

	public static BitmapDecoder getInstance() {
		return INSTANCE;
	}

	@SuppressWarnings("deprecation")
	public Bitmap decodeBitmap(FileDescriptor fd, BitmapFactory.Options options) {
		// Options must not be null here, because they are read before decoding.
		if (options.mCancel) {
			return null;
		}
		return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}
}
