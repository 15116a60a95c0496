/*
 * Re-encodes an image file as a JPEG at quality 30 and writes it to a new file under galvalio/temp
 * on external storage, named by the current time in milliseconds. getFileFromBytes does the write
 * and returns null if opening, writing or closing fails. So compressImage returns null both for a
 * source that cannot be decoded and for a failed write.
 */
package com.galvalio.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImage {
	private final static String TAG = "CompressImage";

	/**
	 * 读取照片进行压缩
	 * 
	 * @param imgUrl
	 *            照片路径
	 * @return 压缩后的File
	 * */
	public static File compressImage(String imgUrl) {
		// FileOutputStream does not create missing folders, so galvalio/temp must already exist or
		// the result is null.
		String newImgUrl = Environment.getExternalStorageDirectory().toString() + "/galvalio/temp" + File.separator + System.currentTimeMillis() + ".jpg";
		Bitmap bitmap = null;
		ByteArrayOutputStream baos = null;
		LogUtil.e(TAG, "oldpath:" + imgUrl);
		// decodeFile returns null when the file cannot be decoded; null is then returned.
		bitmap = BitmapFactory.decodeFile(imgUrl);
		if (bitmap == null) {
			return null;
		}
		baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// reset discards the quality-100 output, so only the quality-30 bytes reach the file.
		baos.reset();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
		byte[] byteS = baos.toByteArray();

		File img = getFileFromBytes(byteS, newImgUrl);

		return img;
	}

	// 将byte数组写入文件
	public static File getFileFromBytes(byte[] b, String outputFile) {
		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(outputFile);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed close also returns null, even when the write itself succeeded.
					file = null;
				}
			}
		}
		return file;
	}

}
