/*
 * Loads image thumbnails on one background thread and sends each bitmap to a ThumbnailHandler
 * built on the main looper. Each load first tags the ImageView with the image id, and the message
 * carries that id with the bitmap. Loading tries the media store's mini thumbnail first. If there
 * is none, it decodes the file, reduced by a power of two to about the activity's image size, and
 * then rotates it by the given angle. clearTasks cancels loads that have not started, and shutdown
 * also stops the executor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.galvalio.android.imagepickerplus.ImagePickerPlusActivity;
import com.galvalio.android.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 在后台线程读取图片缩略图，读好后交给 ThumbnailHandler 显示。ImageView 的 tag 记下它当前要显示的图片 id。
 */
public class ThumbnailLoader {

	final ImagePickerPlusActivity activity;
	private final ThumbnailHandler handler;
	/**
	 * A single thread runs the loads one at a time, in the order they were submitted.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Every submitted load is kept here so that clearTasks can cancel it later.
	 */
	private final LinkedBlockingQueue<Future<?>> tasks = new LinkedBlockingQueue<Future<?>>();

	public ThumbnailLoader(ImagePickerPlusActivity activity) {
		this.activity = activity;
		this.handler = new ThumbnailHandler(activity, Looper.getMainLooper(), this);
	}

	/**
	 * @param path 图片路径，为空时不加载
	 * @param imageView 显示的控件
	 * @param imgId 媒体库中的图片 id
	 * @param orientation 旋转角度
	 */
	public void loadImage(final String path, final ImageView imageView, final Long imgId, final Integer orientation) {
		if (path == null || imageView == null || imgId == null) {
			return;
		}
		// The tag is overwritten on every call, so a reused view carries only the id of its latest
		// request.
		imageView.setTag(imgId);
		tasks.add(executor.submit(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = loadThumbnail(path, imgId, orientation == null ? 0 : orientation);
				// A failed load sends no message, so the view keeps whatever it showed before.
				if (bitmap == null) {
					return;
				}
				Message msg = handler.obtainMessage();
				msg.obj = imageView;
				Bundle data = new Bundle();
				data.putParcelable("bitmap", bitmap);
				data.putLong("imgId", imgId);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}));
	}

	private Bitmap loadThumbnail(String path, long imgId, int orientation) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 takes two bytes per pixel, half as much as ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), imgId,
					MediaStore.Images.Thumbnails.MINI_KIND, options);
		} catch (Exception e) {
			LogUtil.w(ImagePickerPlusActivity.getLogTag(activity), "get thumbnail fail", e);
		}
		if (bitmap == null) {
			// 媒体库没有缩略图时按控件大小缩小读取原图
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			// Keeps the size at least 1. With 0, the loop condition below would always hold.
			int size = Math.max(1, ImagePickerPlusActivity.getImageSize(activity));
			int sample = 1;
			// The sample doubles while both sides would still be at least size. A 3200 × 2400
			// image with size 300 goes through 2, 4 and 8, then stops, because 3200 / 16 = 200 <
			// 300. The decode then comes out at 400 × 300. An unreadable file has 0 bounds and
			// keeps a sample of 1.
			while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			bitmap = BitmapLoader.decodeFileWithOptions(path, options);
		}
		// Only angles from 1 to 359 rotate; 0 and other values return the bitmap unchanged.
		if (bitmap != null && orientation > 0 && orientation < 360) {
			Matrix matrix = new Matrix();
			matrix.setRotate(orientation);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		}
		return bitmap;
	}

	/**
	 * 取消还没有执行的加载任务
	 */
	public void clearTasks() {
		Future<?> task;
		while ((task = tasks.poll()) != null) {
			// cancel(false) does not interrupt a load that is already running; it only stops
			// queued ones from starting.
			task.cancel(false);
		}
	}

	public void shutdown() {
		clearTasks();
		// shutdownNow also interrupts the load in progress and refuses new submissions.
		executor.shutdownNow();
	}
}
