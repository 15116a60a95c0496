/*
 * Loads images into ImageView or TextView targets from three sources in turn: an in-memory map of
 * weak bitmap references, files in the large or small image folders, and a network download.
 * loadImage runs on the caller's thread. It builds a cache key from the URL or server file name,
 * the size and isLarge, and serves from memory or disk when it can. Otherwise it queues the key in
 * taskWaitQueue, records the waiting views in viewCache, and starts a worker thread if fewer than
 * two are running. Workers drain the queue, save each bitmap to disk and post it to
 * UpdateImageViewHandler, which sets it on the main looper on each view whose tag still matches
 * the key.
 */
package com.galvalio.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.component.MyImageView;
import com.galvalio.android.procotol.ProtocolConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

public class ImageLoader {

	private static final String TAG = "ImageLoader";
	
	/**
	 * Created once by getInstance, so the handler uses the main looper of whichever Context was
	 * passed first.
	 */
	private static ImageLoader INSTANCE;
	
	UpdateImageViewHandler mUpdateImageViewHandler;
	/**
	 * Values are weak, so a bitmap survives only while something else holds it. Only bitmaps no
	 * wider than PARTY_LIST_SIZE_DIP are put here.
	 */
	static ConcurrentHashMap<String, WeakReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, WeakReference<Bitmap>>();
	/**
	 * Each value is one WeakReference<View>, or an ArrayList of them once a second view waits on
	 * the same key. Readers must handle both types.
	 */
	static ConcurrentHashMap<String, Object> viewCache = new ConcurrentHashMap<String, Object>();
	/**
	 * Keys waiting for a worker, held to MAX_QUEUE_SIZE by dropping the oldest.
	 */
	static ConcurrentLinkedQueue<String> taskWaitQueue = new ConcurrentLinkedQueue<String>();
	/**
	 * Keys a worker has taken. This set is checked together with taskWaitQueue so the same key is
	 * never queued twice.
	 */
	static CopyOnWriteArraySet<String> taskDownloadingQueue = new CopyOnWriteArraySet<String>();
	/**
	 * Number of live worker threads, changed only inside blocks synchronized on the loader.
	 */
	volatile Integer threadCount = 0;
	private static final int MAX_QUEUE_SIZE = 40;
	private static final int MAX_THREAD_SIZE = 2;

	private ImageLoader(Context c) {
		mUpdateImageViewHandler = new UpdateImageViewHandler(c);
	}

	public static synchronized ImageLoader getInstance(Context c) {
		if (INSTANCE == null) {
			INSTANCE = new ImageLoader(c);
		}
		return INSTANCE;
	}

	/**
	 * Called when a download fails or cannot be decoded. It drops the waiting views for the key
	 * and clears their tags, so later callbacks skip them.
	 */
	final synchronized void removeViewCache(String url) {
		Object o = viewCache.remove(url);
		if (o != null) {
			if (o instanceof WeakReference) {
				WeakReference<View> ref = (WeakReference<View>) o;
				setViewTagNull(ref.get(), url);
			} else if (o instanceof ArrayList) {
				ArrayList<WeakReference<View>> list = (ArrayList<WeakReference<View>>) o;
				if (list != null) {
					for (WeakReference<View> ref : list) {
						setViewTagNull(ref.get(), url);
					}
				}
			}
		}
	}

	/**
	 * The tag is cleared only if it still names this url, because the view may since have been
	 * bound to another image. A MyImageView is also told via onFail.
	 */
	private void setViewTagNull(View v, String url) {
		if (v != null) {
			String key = (String) v
					.getTag(2131427385);
			if (key != null && key.equals(url)) {
				v.setTag(2131427385, null);
				if(v instanceof MyImageView){
					((MyImageView)v).onFail();
				}
			}
		}
	}

	/**
	 * 异步加载图片,加载完成后获取一个Bitmap对象image,缓存到内存那中,并且调用imageView.setImageBitmap(image)
	 * 
	 * @param fileName
	 *            服务器文件名或者http地址
	 * @param view
	 *            要绑定图片的ImageView或者TextView
	 * @param isLarge
	 *            true 大图 false 小图
	 * @param width
	 *            有效值：0 和 任何正整数 width = imageView.getWidth();
	 * @param height
	 *            有效值：0 和 任何正整数 height= imageView.getHeight();
	 */
	public void loadImage(final String fileName, final View view,
			final boolean isLarge, int width, int height) {
		// An empty name clears whatever the view showed, so a reused view keeps no old picture,
		// and the check below then returns.
		if (view != null && CommonUtil.isEmpty(fileName)) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(null);
			} else if (view instanceof TextView) {
				((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
		}
		if (CommonUtil.isEmpty(fileName) || view == null) {
			LogUtil.e(TAG, "fileName is null or view is null");
			return;
		}

		int dynamic = 0; // 0：default 1：完整的http地址 2：服务器文件名
		String baseUrl = ProtocolConstants.BASE_DOWNLOAD_URL + "/";
		int size = 0;
		String cacheKey = null;
		String fileNameWithoutUrl = "";
		if (!CommonUtil.isEmpty(fileName) && fileName.length() > 4
				&& fileName.substring(0, 4).equalsIgnoreCase("http")) {
			// 用URL的路径作为本地文件名
			fileNameWithoutUrl = Uri.parse(fileName).getPath();
			fileNameWithoutUrl = fileNameWithoutUrl.replace("/", ""); // "/"不能出现在文件名称当中，所以移除掉
			fileNameWithoutUrl = fileNameWithoutUrl.replace(" ", ""); // 空格不能出现在文件名称当中，所以移除掉
			cacheKey = fileName + " " + fileNameWithoutUrl + " " + isLarge;
			dynamic = 1;
		} else {
			// Server file names must end in one of the listed image suffixes; otherwise the view
			// is cleared and nothing is loaded.
			if (!fileName.endsWith("jpg") && !fileName.endsWith("png") && !fileName.endsWith("jpeg") 
					&& !fileName.endsWith("JPG") && !fileName.endsWith("PNG") && !fileName.endsWith("JPEG")) {
				if (view instanceof ImageView) {
					((ImageView) view).setImageDrawable(null);
				}
				LogUtil.e(TAG, "unexpect suffix : " + fileName);
				return;
			}
			// Names containing any of the listed punctuation characters are rejected the same way.
			if (fileName.contains("!") 
					|| fileName.contains("@") 
					|| fileName.contains("#") 
					|| fileName.contains("$") 
					|| fileName.contains("%") 
					|| fileName.contains("^") 
					|| fileName.contains("&") 
					|| fileName.contains("*") 
					|| fileName.contains("(") 
					|| fileName.contains(")")) {
				if (view instanceof ImageView) {
					((ImageView) view).setImageDrawable(null);
				}
				LogUtil.e(TAG, "unexpect fileName : " + fileName);
				return;
			}
			// The size chooses the key form. Width 200 with height 0 gives
			// "<base>/200x,name,false", and height alone gives "x200". Both zero falls back to the
			// view's measured size and returns if the view has none. Any negative value is
			// rejected.
			if (width > 0 && height == 0) {
				size = width;
				cacheKey = baseUrl + size + "x" + "," + fileName + ","
						+ isLarge;
				dynamic = 2;
			} else if (width == 0 && height > 0) {
				size = height;
				cacheKey = baseUrl + "x" + size + "," + fileName + ","
						+ isLarge;
				dynamic = 2;
			} else if (width == 0 && height == 0) {
				if (view.getWidth() == 0 && view.getHeight() == 0) {
					LogUtil.e(TAG, "request unexpect width and height - "
							+ width + " " + height);
					return;
				}
				width = view.getWidth();
				height = view.getHeight();
				cacheKey = baseUrl + width + "x" + height + "," + fileName + ","
						+ isLarge;
				dynamic = 2;
			} else if (width > 0 && height > 0) {
				cacheKey = baseUrl + width + "x" + height + "," + fileName + ","
						+ isLarge;
				dynamic = 2;
			} else {
				LogUtil.e(TAG, "request unexpect width and height - " + width
						+ " " + height);
				return;
			}
		}
		// On a memory hit the bitmap is shown at once; a view that is not an ImageView is cast to
		// TextView and gets it as the left compound drawable.
		WeakReference<Bitmap> wref = bitmapCache.get(cacheKey);
		if (wref != null) {
			Bitmap bitmap = wref.get();
			if (bitmap != null) {
				if (view instanceof ImageView) {
					ImageView imageView = (ImageView) view;
					imageView.setImageBitmap(bitmap);
				} else {
					TextView textView = (TextView) view;
					textView.setCompoundDrawablesWithIntrinsicBounds(
							new BitmapDrawable(view.getContext()
									.getResources(), bitmap), null, null, null);
				}
				return;
			}
		}

		// URL images use the flattened path as the disk name. Server names keep only the part
		// before the first dot, so "abc.jpg" is stored as "abc".
		File file = null;
		if (dynamic == 1) {
			if (isLarge) {
				file = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, fileNameWithoutUrl);
			} else {
				file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, fileNameWithoutUrl);
			}
		} else {
			if (isLarge) {
				file = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER,
						fileName.split("\\.")[0]);
			} else {
				file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
						fileName.split("\\.")[0]);
			}
		}
		// 标记为1时，没有去掉后缀的文件则用完整的文件名再找一次
		Integer fullNameFlag = (Integer)view.getTag(2131427379);
		// When the view's 2131427379 tag is 1 and the dotless file is missing or empty, the full
		// name with its suffix is tried instead.
		if(fullNameFlag != null && fullNameFlag == 1){
			if(!file.exists() || file.length() == 0){
				if (isLarge) {
					file = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER,
							fileName);
				} else {
					file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
							fileName);
				}
			}
		}
		// A disk hit is decoded and shown. As with downloads, only narrow bitmaps enter the memory
		// cache.
		if(file.exists() && file.length() > 0){
			Bitmap bitmap = BitmapUtil.getBitmap(file.getAbsolutePath());
			if (bitmap != null) {
				if (view instanceof ImageView) {
					ImageView imageView = (ImageView) view;
					imageView.setImageBitmap(bitmap);
				} else {
					TextView textView = (TextView) view;
					textView.setCompoundDrawablesWithIntrinsicBounds(
							new BitmapDrawable(view.getContext()
									.getResources(), bitmap), null, null, null);
				}
				if(bitmap.getWidth() <= DZQConstant.PARTY_LIST_SIZE_DIP){
					bitmapCache.put(cacheKey, new WeakReference<Bitmap>(bitmap));
				}
				return;
			}
		}
		// The view is blanked before the network path, so it does not show a stale image while
		// waiting.
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			imageView.setImageDrawable(null);
		} else if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}

		// Downloads need an SD card with at least 10 * 1024 * 1024 = 10485760 bytes free.
		if (!AndroidUtil.isSdCardValid()) {
			LogUtil.e(TAG, "没SDCARD");
			return;
		}

		if (AndroidUtil.getSdCardAvailSize() < 10 * 1024 * 1024) {
			LogUtil.e(TAG, "SDCARD容量不足10MB");
			return;
		}

		// If the key is already pending, this view is tagged and added to viewCache instead. A
		// lone weak reference is replaced by a list holding both views, so one download fills
		// every waiting view.
		if (taskWaitQueue.contains(cacheKey) || taskDownloadingQueue.contains(cacheKey)) {
			view.setTag(2131427385, cacheKey);
			Object o = viewCache.get(cacheKey);
			if (o != null) {
				if (o instanceof WeakReference) {
					ArrayList<WeakReference<View>> list = new ArrayList<WeakReference<View>>();
					list.add((WeakReference<View>) o);
					WeakReference<View> w = new WeakReference<View>(view);
					list.add(w);
					viewCache.put(cacheKey, list);
				} else if (o instanceof ArrayList) {
					((ArrayList<WeakReference<View>>) o)
							.add(new WeakReference<View>(view));
				} else {
					LogUtil.e(TAG, "有逻辑错误! object unknow type! url :" + cacheKey);
				}
			} else {
				LogUtil.e(TAG, "有逻辑错误! object is null! url :" + cacheKey);
			}
			return;
		}

		// A full queue evicts its oldest key along with that key's views, which then never receive
		// that image.
		if (taskWaitQueue.size() >= MAX_QUEUE_SIZE) {
			String u = taskWaitQueue.poll();
			viewCache.remove(u);
		}

		// The tag and viewCache entry let the handler find this view once the bitmap arrives.
		taskWaitQueue.add(cacheKey);
		view.setTag(2131427385, cacheKey);
		viewCache.put(cacheKey, new WeakReference<View>(view));
		// Checking and incrementing under one lock caps workers at MAX_THREAD_SIZE. When the cap
		// is reached, the key just queued is left for a running worker.
		synchronized (this) {
			if (threadCount >= MAX_THREAD_SIZE) {
				return;
			}
			threadCount++;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each worker keeps polling until the queue is empty, then decrements threadCount.
				while (!taskWaitQueue.isEmpty()) {
					final String myUrl = taskWaitQueue.poll();
					if (myUrl != null) {
						// Moving the key into taskDownloadingQueue makes a duplicate request
						// attach its view rather than queue the key again.
						taskDownloadingQueue.add(myUrl);
						FileDownloader fileDownloader = new FileDownloader();
						FileDownloader.HttpDownloadListener listener = new FileDownloader.HttpDownloadListener() {

							@Override
							public void onDownloadFinish(byte[] bytes, String url,
									boolean isLarge, String fileName) {
								// Once decoded, the bitmap is cached if narrow. It is then written
								// to disk under a name chosen like loadImage's: dotless for
								// BASE_DOWNLOAD_URL addresses, the full fileName otherwise.
								Bitmap bitmap = BitmapUtil.getBitmap(bytes);
								if (bitmap != null) {
									if(bitmap.getWidth() <= DZQConstant.PARTY_LIST_SIZE_DIP){
										bitmapCache.put(url, new WeakReference<Bitmap>(bitmap));
									}
									
									FileOutputStream out = null;
									try {
										File file = null;
										if (url.startsWith(ProtocolConstants.BASE_DOWNLOAD_URL)) {
											if (isLarge) {
												file = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER,
														fileName.split("\\.")[0]);
											} else {
												file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
														fileName.split("\\.")[0]);
											}
										} else {
											if (isLarge) {
												file = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER,
														fileName);
											} else {
												file = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
														fileName);
											}
										}
										// An existing file is deleted and recreated before
										// writing. The bitmap is always saved as JPEG at quality
										// 100, whatever its source format.
										if(file.exists()){
											file.delete();
											file.createNewFile();
										}
										out = new FileOutputStream(file);
										bitmap.compress(
												Bitmap.CompressFormat.JPEG, 100, out);
									} catch (Exception e) {
										LogUtil.e(TAG, "bitmap转存为文件失败", e);
									} finally {
										if (out != null) {
											try {
												out.close();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}
									// The bitmap travels in the Bundle under "bitmap" and the key
									// as msg.obj, so views are only touched on the main thread.
									Bundle data = new Bundle();
									data.putParcelable("bitmap", bitmap);
									Message m = mUpdateImageViewHandler
											.obtainMessage(0, myUrl);
									m.setData(data);
									m.sendToTarget();
								} else {
									LogUtil.e(TAG, "下载图片bytes转为bitmap失败");
									removeViewCache(url);
								}
								// Removing the key ends the in-flight state, so a later request
								// for it starts a new download.
								taskDownloadingQueue.remove(myUrl);
							}

							@Override
							public void onDownloadFail(String url) {
								// Both outcomes clear the key from taskDownloadingQueue; failure
								// also releases the waiting views.
								removeViewCache(url);
								taskDownloadingQueue.remove(myUrl);
							}
						};
						// The listener receives the results through onDownloadFinish or
						// onDownloadFail.
						fileDownloader.getForBytes(myUrl, 3, 1000, listener);
					}
				}
				synchronized (ImageLoader.this) {
					threadCount--;
				}
			}
		}).start();

	}

	/**
	 * Runs handleMessage on the Context's main looper, where view updates are allowed.
	 */
	static class UpdateImageViewHandler extends Handler {
		public UpdateImageViewHandler(Context context) {
			super(context.getMainLooper());
		}

		/**
		 * The bitmap is applied only if the view's tag still equals url, since a reused view may
		 * now want another image. The tag is then cleared.
		 */
		private void setViews(WeakReference<View> ref, Bitmap image, String url) {
			View iv = ref.get();
			if (iv != null) {
				String key = (String) iv
						.getTag(2131427385);
				if (key != null && key.equals(url)) {
					if (iv instanceof ImageView) {
						ImageView imageView = (ImageView) iv;
						if (image != null) {
							imageView.setImageBitmap(image);
						} else {
							LogUtil.e(TAG, "handler bitmap is null");
						}
					} else {
						TextView textView = (TextView) iv;
						if (image != null) {
							textView.setCompoundDrawablesWithIntrinsicBounds(
									new BitmapDrawable(iv.getContext()
											.getResources(), image), null,
									null, null);
						} else {
							LogUtil.e(TAG, "handler bitmap is null");
						}
					}
					iv.setTag(2131427385, null);
				}
			} else {
				LogUtil.w(TAG, "view is null.");
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String url = (String) msg.obj;
			Bitmap image = (Bitmap) msg.getData().getParcelable("bitmap");
			// Removing the entry serves each key's waiting views once; a later message for the
			// same key finds nothing and only logs.
			Object o = viewCache.remove(url);
			if (o != null) {
				if (o instanceof WeakReference) {
					@SuppressWarnings("unchecked")
					WeakReference<View> ref = (WeakReference<View>) o;
					setViews(ref, image, url);
				} else if (o instanceof ArrayList) {
					@SuppressWarnings("unchecked")
					ArrayList<WeakReference<View>> list = (ArrayList<WeakReference<View>>) o;
					for (WeakReference<View> ref : list) {
						setViews(ref, image, url);
					}
				}
			} else {
				LogUtil.w(TAG, "object from viewCache is null.");
			}
		}
	}
}
