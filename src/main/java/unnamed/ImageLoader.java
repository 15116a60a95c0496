/*
 * Shows images in views from three sources in turn: a weak in-memory cache, a file on external
 * storage, then a queued download. displayImage turns a file name or http URL into a cache key,
 * and each waiting view is tagged with that key so late results skip reused views. The static
 * loadQueue, loadingUrls and viewCache hold queued keys, keys being downloaded and the views
 * waiting for each key; ImageLoadWorker, DownloadCallback and ImageHandler share them. Up to two
 * worker threads drain the queue, counted in threadCount under the instance lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.component.MyImageView;
import com.galvalio.android.utils.AndroidUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 图片加载mananger管理图片加载这件事情
 */
public class ImageLoader
{
	private static ImageLoader instance;
	/**
	 * Entries are WeakReferences, so a hit can still give null once the bitmap is collected; only
	 * bitmaps no wider than maxCacheWidth are stored.
	 */
	static ConcurrentHashMap<String, WeakReference<Bitmap>> memoryCache = new ConcurrentHashMap<String, WeakReference<Bitmap>>();

	/**
	 * Holds a WeakReference<View> for the first waiter, replaced by an ArrayList when more views
	 * join.
	 */
	static ConcurrentHashMap<String, Object> viewCache = new ConcurrentHashMap<String, Object>();
	static ConcurrentLinkedQueue<String> loadQueue = new ConcurrentLinkedQueue<String>();
	static CopyOnWriteArraySet<String> loadingUrls = new CopyOnWriteArraySet<String>();
	/**
	 * Number of running ImageLoadWorkers; changed only inside blocks synchronized on this loader.
	 */
	volatile Integer threadCount = 0;
	ImageHandler handler;

	private ImageLoader(Context context)
	{
		this.handler = new ImageHandler(context);
	}

	/**
	 * Only the first call's context is used; its main looper backs the handler for the life of the
	 * singleton.
	 */
	public static synchronized ImageLoader getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Only a view still tagged with this key is untagged, and a MyImageView then gets loadImage
	 * called.
	 */
	private void resetView(View view, String url)
	{
		if (view != null)
		{
			String viewUrl = (String) view.getTag(R.string.view_tag_key_for_imageloader);
			if (viewUrl != null && viewUrl.equals(url))
			{
				view.setTag(R.string.view_tag_key_for_imageloader, null);

				if (view instanceof MyImageView)
				{
					((MyImageView) view).loadImage();
				}
			}
		}
	}

	synchronized void resetViews(String url)
	{
		Object value = viewCache.remove(url);
		if (value != null)
		{
			if (value instanceof WeakReference)
			{
				View view = (View) ((WeakReference) value).get();
				resetView(view, url);
			}
			else if (value instanceof ArrayList)
			{
				ArrayList<WeakReference<View>> viewArray = (ArrayList<WeakReference<View>>) value;
				if (viewArray != null)
				{
					for (WeakReference<View> weakView : viewArray)
					{
						View view = weakView.get();
						resetView(view, url);
					}
				}
			}
		}
	}

	public void displayImage(String fileName, View view, boolean isChatFile, int width, int height)
	{
		// An empty name clears the view's current image before returning, so it doesn't keep
		// showing an earlier picture.
		if (view != null && StringUtil.isEmpty(fileName))
		{
			if (view instanceof ImageView)
				((ImageView) view).setImageDrawable(null);
			else if (view instanceof TextView)
				((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		if (StringUtil.isEmpty(fileName) || view == null)
		{
			LogUtil.error("ImageLoader", "fileName is null or view is null");
			return;
		}

		String downloadUrl = null;
		boolean fromHttpServer = false;
		String httpUrlPrefix = ServerConfig.imgHost + "/";

		String key = "";
		String localFileName = fileName; //未经处理的文件名
		if (!StringUtil.isEmpty(fileName) && fileName.length() > 4 && fileName.substring(0, 4).equalsIgnoreCase("http"))
		{
			fromHttpServer = true;
			localFileName = Uri.parse(fileName).getPath().replace("/", "").replace(" ", "");
			key = fileName + " " + localFileName + " " + isChatFile;
		}
		else
		{
			boolean expectStat = false;
			// The suffix check is case-sensitive apart from the listed forms, so "x.Jpg" is
			// rejected.
			if (fileName.endsWith("jpg") || fileName.endsWith("png") || fileName.endsWith("jpeg") || fileName.endsWith("JPG") || fileName.endsWith("PNG") || fileName.endsWith("JPEG"))
			{
				expectStat = true;
			}

			if (expectStat)
			{
				if (fileName.contains("!") || fileName.contains("@") || fileName.contains("#") || fileName.contains("$") || fileName.contains("%")
						|| fileName.contains("^") || fileName.contains("&") || fileName.contains("*") || fileName.contains("(") || fileName.contains(")"))
				{
					if (view instanceof ImageView)
						((ImageView) view).setImageDrawable(null);

					LogUtil.error("ImageLoader", "unexpect fileName : " + fileName);
					return;
				}

				// With host H and "a.jpg": width 200, height 0 gives "H/200x,a.jpg"; height 150
				// alone gives "H/x150,a.jpg"; both set gives "H/200x150,a.jpg". The key appends
				// ",false" or ",true". Negative sizes fall to the last branch.
				if (width > 0 && height == 0)
				{
					downloadUrl = httpUrlPrefix + width + "x," + fileName;
					key = downloadUrl + "," + isChatFile;
				}
				else if (width == 0 && height > 0)
				{
					downloadUrl = httpUrlPrefix + "x" + height + "," + fileName;
					key = downloadUrl + "," + isChatFile;
				}
				else if (width == 0 && height == 0)
				{
					int viewWidth = view.getWidth();
					int viewHeight = view.getHeight();
					// Only both measured sizes being zero is rejected; a 300-wide view of height 0
					// requests "300x0".
					if (viewWidth == 0 && viewHeight == 0)
					{
						LogUtil.error("ImageLoader", "request unexpect width and height - " + width + " " + height);
						return;
					}

					downloadUrl = httpUrlPrefix + viewWidth + "x" + viewHeight + "," + fileName;
					key = downloadUrl + "," + isChatFile;
				}
				else if (width > 0 && height > 0)
				{
					downloadUrl = httpUrlPrefix + width + "x" + height + "," + fileName;
					key = downloadUrl + "," + isChatFile;
				}
				else
				{
					LogUtil.error("ImageLoader", "request unexpect width and height - " + width + " " + height);
					return;
				}
			}
			else
			{
				if (view instanceof ImageView)
					((ImageView) view).setImageDrawable(null);

				LogUtil.error("ImageLoader", "unexpect suffix : " + fileName);
				return;
			}
		}

		WeakReference<Bitmap> weakReference = memoryCache.get(key);
		if (weakReference != null)
		{
			Bitmap bitmap = weakReference.get();
			if (bitmap != null)
			{
				if (view instanceof ImageView)
					((ImageView) view).setImageBitmap(bitmap);
				else
					((TextView) view).setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.getContext().getResources(), bitmap), null, null, null);

				return;
			}
		}

		File file = null;
		if (fromHttpServer)
		{
			if (isChatFile)
				file = new File(ImageDefaults.chatImageDir, localFileName);
			else
				file = new File(ImageDefaults.imageDir, localFileName);
		}
		else
		{
			// Local files are stored under the part before the first dot: "a.b.jpg" is looked up
			// as "a".
			if (isChatFile)
				file = new File(ImageDefaults.chatImageDir, fileName.split("\\.")[0]);
			else
				file = new File(ImageDefaults.imageDir, fileName.split("\\.")[0]);
		}

		// chat views fall back to the file name with its extension
		Integer tag = (Integer) view.getTag(R.string.view_tag_just_for_chat);
		if (tag != null && tag == 1)
		{
			if (!file.exists() || file.length() == 0)
			{
				if (isChatFile)
					file = new File(ImageDefaults.chatImageDir, fileName);
				else
					file = new File(ImageDefaults.imageDir, fileName);
			}
		}

		// A file that fails to decode falls through to the download path.
		if (file.exists() && file.length() > 0)
		{
			Bitmap b = BitmapLoader.decodeFile(file.getAbsolutePath());
			if (b != null)
			{
				if (view instanceof ImageView)
					((ImageView) view).setImageBitmap(b);
				else
					((TextView) view).setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.getContext().getResources(), b), null, null, null);

				if (b.getWidth() <= ImageDefaults.maxCacheWidth)
				{
					memoryCache.put(key, new WeakReference<Bitmap>(b));
				}

				return;
			}
		}

		// The view is cleared so it shows nothing while the download is pending.
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(null);
		else if (view instanceof TextView)
			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		if (!AndroidUtil.isSdcardMounted())
		{
			LogUtil.error("ImageLoader", "没SDCARD");
			return;
		}

		// 10485760 bytes is 10 × 1024 × 1024.
		if (AndroidUtil.getSdCardAvailSize2() < 10485760L)
		{
			LogUtil.error("ImageLoader", "SDCARD容量不足10MB");
			return;
		}

		// A second request for a key already queued or downloading joins the waiting list instead
		// of starting another download; a single waiter is upgraded to an ArrayList holding both.
		if (loadQueue.contains(key) || loadingUrls.contains(key))
		{
			// 检查队列中或者正在下载的，存在，则更新view
			view.setTag(R.string.view_tag_key_for_imageloader, key);
			Object obj = viewCache.get(key);
			if (obj != null)
			{
				if (obj instanceof WeakReference)
				{
					ArrayList<WeakReference<View>> arr = new ArrayList<WeakReference<View>>();
					arr.add((WeakReference<View>) obj);
					arr.add(new WeakReference<View>(view));
					viewCache.put(key, arr);
				}
				else if (obj instanceof ArrayList)
				{
					ArrayList<WeakReference<View>> arr = (ArrayList) obj;
					arr.add(new WeakReference<View>(view));
				}
				else
				{
					LogUtil.error("ImageLoader", "有逻辑错误! object unknow type! url :" + key);
				}
			}
			else
			{
				LogUtil.error("ImageLoader", "有逻辑错误! object is null! url :" + key);
			}
			return;
		}

		// 放进队列等待下载
		if (loadQueue.size() >= 40)
		{
			// 队列满了，删除最前面的url，最前面的url为最久未使用的，应该最后显示的
			String frontUrl = loadQueue.poll();
			viewCache.remove(frontUrl);
		}

		loadQueue.add(key);
		// The tag and viewCache entry are set before any worker can start, so a fast result still
		// finds the view.
		view.setTag(R.string.view_tag_key_for_imageloader, key);
		viewCache.put(key, new WeakReference<View>(view));

		// 启动加载线程
		synchronized (this)
		{
			if (threadCount >= 2)
			{
				return;
			}
			else
			{
				threadCount++;
			}
		}

		new Thread(new ImageLoadWorker(this)).start();
	}
}
