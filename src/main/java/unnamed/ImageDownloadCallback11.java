/*
 * Receives the result of an image download for ShareImageLoadTask. On success it decodes the bytes
 * at a reduced size and writes the bitmap as a JPEG to the task's file. It then posts a
 * BitmapUpdater that shows the bitmap in the task's image view on the UI thread. A failed
 * download, or data that cannot be decoded, is only logged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvalio.android.activity.group.GroupShareDetailActivity;

import java.io.FileOutputStream;
import java.io.IOException;

class ImageDownloadCallback11 implements DownloadListener2
{
	final ShareImageLoadTask owner;

	ImageDownloadCallback11(ShareImageLoadTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFailure(String url)
	{
		Logger.error(GroupShareDetailActivity.getLogPrefix(owner.activity), "下载外部图片失败");
	}

	@Override
	public void onSuccess(byte[] data, String mimeType, boolean isFromCache, String url)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();

		// This first pass reads only the dimensions, so no pixel memory is used before the sample
		// size is chosen.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);

		// The sample size is the longer side divided by owner.index, rounded. For example, 2000 by
		// 1500 with index 480 gives 2000 / 480 ≈ 4.17, so 4. When the longer side is at most
		// index, inSampleSize keeps its default and the image decodes at full size.
		int realMaxSize = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
		if( realMaxSize > owner.index )
		{
			opts.inSampleSize = Math.round((float) realMaxSize / owner.index);
		}
		opts.inInputShareable = true;
		opts.inPurgeable = true;
		// RGB_565 uses two bytes per pixel and has no alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapLoader.decodeBytesWithOptions(data, opts);
		final Bitmap fbitmap = bitmap;
		if( fbitmap != null )
		{
			FileOutputStream out = null;
			try
			{
				if( owner.fileRef.get() != null )
				{
					// The old file is deleted before a new stream writes a quality-100 JPEG to the
					// same path.
					owner.fileRef.get().delete();
					out = new FileOutputStream(owner.fileRef.get());
					fbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				}
				if( owner.imageRef.get() != null )
				{
					// View changes must happen on the UI thread, so the bitmap is handed to
					// BitmapUpdater there.
					owner.activity.runOnUiThread(new BitmapUpdater(this, fbitmap));
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			finally
			{
				// The stream is closed in finally, even when compress or the UI post throws.
				if( out != null )
				{
					try
					{
						out.close();
					}
					catch( IOException e )
					{
						e.printStackTrace();
					}
				}
			}
		}
		else
		{
			Logger.debug(GroupShareDetailActivity.getLogTag(owner.activity), "下载的问答图片有异常，不能转换为bitmap");
		}
	}
}
