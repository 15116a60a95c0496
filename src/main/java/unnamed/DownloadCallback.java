/*
 * Handles the result of one queued image download. On success it decodes the bytes, weakly caches
 * bitmaps that are not too wide, saves the bitmap as a JPEG file, and posts it to the loader's
 * main-thread handler under the load key. If the download fails or the bytes don't decode, it asks
 * the loader to reset the views waiting on the key. In every case the key is then removed from
 * loadingUrls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

class DownloadCallback implements DownloadListener2
{
	final ImageLoadWorker worker;
	/**
	 * The load key this callback was created for; it is used for the loadingUrls removal and the
	 * handler message, while the url passed into the callbacks is used for memoryCache and
	 * resetViews.
	 */
	final String url;

	DownloadCallback(ImageLoadWorker worker, String url)
	{
		this.worker = worker;
		this.url = url;
	}

	@Override
	public void onFailure(String url)
	{
		worker.imageLoader.resetViews(url);
		// 不管成功失败，从下载列表中删除
		ImageLoader.loadingUrls.remove(this.url);
	}

	@Override
	public void onSuccess(byte[] body, String url, boolean isChat, String fileName)
	{
		Bitmap bitmap = BitmapLoader.decodeBytes(body);
		if (bitmap != null)
		{
			if (bitmap.getWidth() <= ImageDefaults.maxCacheWidth)
			{
				ImageLoader.memoryCache.put(url, new WeakReference<Bitmap>(bitmap));
			}

			FileOutputStream fos = null;
			try
			{
				File file = null;
				// Image-host files are saved under the part of the name before the first dot, e.g.
				// "a.b.jpg" becomes "a"; other files keep the full name.
				if (url.startsWith(ServerConfig.imgHost))
				{
					if (isChat)
						file = new File(ImageDefaults.chatImageDir, fileName.split("\\.")[0]);
					else
						file = new File(ImageDefaults.imageDir, fileName.split("\\.")[0]);
				}
				else
				{
					if (isChat)
						file = new File(ImageDefaults.chatImageDir, fileName);
					else
						file = new File(ImageDefaults.imageDir, fileName);
				}

				if (file.exists())
				{
					file.delete();
					file.createNewFile();
				}

				fos = new FileOutputStream(file);
				// Quality 100 JPEG is written whatever the source format was.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
			catch (Exception e)
			{
				LogUtil.warn("ImageLoader", "bitmap转存为文件失败", e);
			}
			finally
			{
				if (fos != null)
				{
					try
					{
						fos.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			// The bitmap travels in a Bundle under "bitmap" with the key in msg.obj and what 0;
			// ImageHandler reads both on the main thread.
			Bundle bundle = new Bundle();
			bundle.putParcelable("bitmap", bitmap);
			Message msg = worker.imageLoader.handler.obtainMessage(0, this.url);
			msg.setData(bundle);
			msg.sendToTarget();
		}
		else
		{
			LogUtil.error("ImageLoader", "下载图片bytes转为bitmap失败");
			worker.imageLoader.resetViews(url);
		}

		// 不管成功失败，从下载列表中删除
		ImageLoader.loadingUrls.remove(this.url);
	}
}
