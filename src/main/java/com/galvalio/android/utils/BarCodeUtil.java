/*
 * Renders text as a CODE_128 barcode bitmap and, when asked, stacks a bitmap of the same text
 * beneath it. creatBarcode drives the flow: encodeBarcode turns ZXing's bit matrix into pixels,
 * createTextBitmap draws the text through an off-screen TextView, and combineBitmaps paints both
 * onto one canvas. The static format and margin are shared by every call.
 */
package com.galvalio.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 生成条形码图片
 */
public class BarCodeUtil {
    private static BarcodeFormat format = BarcodeFormat.CODE_128;
    private static int margin = 20;

    /**
     * With width 300, height 100 and showText true, the text strip is requested at 340 by 100 and
     * drawn at y = 100, just under the barcode, so the result is 340 wide and 100 plus the strip
     * height tall; without text the raw barcode is returned.
     */
    public static Bitmap creatBarcode(Context context, String content, int width, int height, boolean showText) {
        Bitmap barcode = encodeBarcode(content, format, width, height);
        if (showText) {
            int textBitmapWidth = width + 2 * margin;
            Bitmap textBitmap = createTextBitmap(content, textBitmapWidth, height, context);
            PointF pointF = new PointF(0, height);
            return combineBitmaps(barcode, textBitmap, pointF);
        } else {
            return barcode;
        }
    }

    /**
     * Returns null, not an exception, when any argument is null. The canvas is as wide as the
     * wider of the padded barcode and the text strip and as tall as both stacked; ARGB_4444 uses
     * half the memory per pixel of ARGB_8888.
     */
    protected static Bitmap combineBitmaps(Bitmap barcode, Bitmap textBitmap, PointF pointF) {
        Bitmap bmp = null;
        if (barcode != null && textBitmap != null && pointF != null) {
            int width = Math.max(barcode.getWidth() + 2 * margin, textBitmap.getWidth());
            int height = barcode.getHeight() + textBitmap.getHeight();

            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

            Canvas comboImage = new Canvas(bmp);

            //条码左侧留出 margin
            comboImage.drawBitmap(barcode, margin, 0, null);
            //文本画在 pointF 处
            comboImage.drawBitmap(textBitmap, pointF.x, pointF.y, null);

            comboImage.save(Canvas.ALL_SAVE_FLAG);
            comboImage.restore();
        }

        return bmp;
    }

    /**
     * setWidth and setHeight pin the view's size, so measuring with UNSPECIFIED specs still yields
     * reqWidth by reqHeight; layout must run before buildDrawingCache or the view has no size to
     * draw.
     */
    protected static Bitmap createTextBitmap(String codeText, int reqWidth, int reqHeight, Context context) {
        Bitmap bmp = null;

        TextView textView = new TextView(context);
        android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        textView.setLayoutParams(layoutParams);
        textView.setText(codeText);
        textView.setHeight(reqHeight);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setWidth(reqWidth);
        textView.setDrawingCacheEnabled(true);
        textView.setTextColor(Color.BLACK);

        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        textView.layout(0, 0, textView.getMeasuredWidth(),
                textView.getMeasuredHeight());

        textView.buildDrawingCache();

        bmp = textView.getDrawingCache();

        return bmp;
    }

    /**
     * Each true bit becomes a black pixel and each false bit white, stored row by row so pixel (x,
     * y) sits at y * width + x; in a 300-wide matrix, (5, 2) lands at index 605. The bitmap takes
     * the matrix's size.
     */
    protected static Bitmap encodeBarcode(String content,
                                          BarcodeFormat format, int reqWidth, int reqHeight) {

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

        BitMatrix matrix = null;

        try {
            matrix = multiFormatWriter
                    .encode(content, format, reqWidth, reqHeight,
                            null);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK
                        : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
