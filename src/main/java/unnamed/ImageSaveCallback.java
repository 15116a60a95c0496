/*
 * Turns downloaded image bytes into a bitmap scaled down to a limit, saves it as a JPEG to the
 * state's weakly held file, and posts it to the state's image view on the UI thread. It decodes
 * twice: once for bounds only, to find the longer side, then for real with a sample size and
 * RGB_565 pixels.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

class ImageSaveCallback implements DownloadListener2 {
	final ShareImageLoadRunnable state;

	ImageSaveCallback(ShareImageLoadRunnable state) {
		this.state = state;
	}

	@Override
	public void onFailure(String strMsg) {
		LogUtil.error(state.activity.tag, "下载外部图片失败");
	}

	@Override
	public void onSuccess(byte[] data, final String url, boolean fromCache, String refer) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int size = 0;
		// The longer side decides the scale; when both sides are equal, the height is used.
		if (opts.outWidth > opts.outHeight) {
			size = opts.outWidth;
		} else {
			size = opts.outHeight;
		}
		// scale down so that the longer side fits the limit
		if (size > state.position) {
			// Example: a 1600-pixel longer side with a limit of 400 gives inSampleSize 4, and a
			// limit of 500 gives round(3.2) = 3, which the decoder may treat as the nearest lower
			// power of two.
			opts.inSampleSize = Math.round((float) size / (float) state.position);
		}

		opts.inInputShareable = true;
		opts.inPurgeable = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// Bounds-only mode must be switched off here, or the second decode would again return no
		// pixels.
		opts.inJustDecodeBounds = false;

		final Bitmap b = BitmapLoader.decodeBytesWithOptions(data, opts);
		if (b != null) {
			FileOutputStream outStream = null;
			try {
				if (state.fileRef.get() != null) {
					state.fileRef.get().delete();
					outStream = new FileOutputStream(state.fileRef.get()); 
					b.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				}
				if (state.imageRef.get() != null) {
					state.activity.runOnUiThread(new BitmapShowRunnable(this, b));
				}
			} catch (Exception e) {
				// Write failures are only printed, and the stream is still closed in the finally
				// block.
				e.printStackTrace();
			}finally {
				try {
					if (outStream != null)
						outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			LogUtil.debug(state.activity.tag, "下载的问答图片有异常，不能转换为bitmap");
		}
	}
}
