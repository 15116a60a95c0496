/*
 * Renders the text held in an Intent's ENCODE_DATA extra as a square black-and-white QR code
 * bitmap. The constructor rejects a missing intent or empty text with a WriterException, so
 * encodeAsBitmap always has contents. Encoding and drawing happen only when encodeAsBitmap is
 * called. The useVCard argument is not read.
 */
package com.galvalio.android.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 把 IntentIntegrator.shareText 组好的 Intent 中的文本（ENCODE_DATA）编码成二维码图片
 */
public class QRCodeEncoder {

	private static final String ENCODE_DATA = "ENCODE_DATA";

	private final String contents;
	private final int dimension;

	/**
	 * @param dimension
	 *            二维码边长（像素）
	 * @param useVCard
	 *            联系人以 vCard 编码，文本内容时不起作用
	 */
	public QRCodeEncoder(Intent intent, int dimension, boolean useVCard)
			throws WriterException {
		this.dimension = dimension;
		// A null intent leaves the contents null, and the empty check below then rejects it.
		this.contents = intent == null ? null : intent
				.getStringExtra(ENCODE_DATA);
		if (CommonUtil.isEmpty(contents)) {
			throw new WriterException("no contents to encode");
		}
	}

	public Bitmap encodeAsBitmap() throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(
				EncodeHintType.class);
		// Declaring UTF-8 lets the writer encode non-ASCII text.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new MultiFormatWriter().encode(contents,
				BarcodeFormat.QR_CODE, dimension, dimension, hints);
		// The pixel array is sized from the matrix the writer returns, not from dimension, so it
		// always matches the cells read below.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row; cell (x, y) goes to index y × width + x, the
				// layout setPixels expects with stride width.
				pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
