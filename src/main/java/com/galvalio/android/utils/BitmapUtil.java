/*
 * Decodes a bitmap from a file path or a byte array. Empty input and running out of memory both
 * give null instead of an exception, so callers have only one failure case to check.
 */
package com.galvalio.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 解码图片，内存不足或数据无效时返回 null
 */
public class BitmapUtil {

	private static final String TAG = "BitmapUtil";

	public static Bitmap getBitmap(String path) {
		if (CommonUtil.isEmpty(path)) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			LogUtil.e(TAG, "decode file out of memory: " + path, e);
			return null;
		}
	}

	public static Bitmap getBitmap(byte[] data) {
		return getBitmap(data, null);
	}

	/**
	 * @param options
	 *            调用者设置的采样率等，可以为 null
	 */
	public static Bitmap getBitmap(byte[] data, BitmapFactory.Options options) {
		// A null or empty array returns before BitmapFactory is called.
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (OutOfMemoryError e) {
			LogUtil.e(TAG, "decode bytes out of memory", e);
			return null;
		}
	}
}
