/*
 * Decodes images from a content Uri or file descriptor into downsampled bitmaps, and rotates,
 * scales, crops or pads them. decodeBitmap reads the image bounds first and turns them into a
 * sample size through computeSampleSize and computeRatioSampleSize. It then decodes for real and
 * closes the descriptor on the way out. rotateBitmap and scaleAndCrop recycle any bitmap they
 * replace, so a caller must stop using an input once it has been swapped out.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.android.camera.MonitoredActivity;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;

public class BitmapUtil {
    /**
     * Rounds the raw ratio up to a value the decoder handles well. For example, 3 becomes 4 by
     * doubling through 1, 2 and 4, and 12 becomes (12 + 7) / 8 * 8 = 16. A ratio of 0 or 1 stays
     * 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeRatioSampleSize(options, minSideLength, maxNumOfPixels);

        // Small sizes are rounded up to a power of two, larger ones to a multiple of 8
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * A value of -1 turns off either limit. upperBound is the ratio that brings the pixel count
     * under maxNumOfPixels, and lowerBound is the largest ratio that keeps both sides at least
     * minSideLength; the side-based ratio wins only when a side limit is given and it shrinks at
     * least as much. For a 4000x3000 image with minSideLength 480 and no pixel limit, upperBound
     * is 1 and lowerBound is min(8, 6) = 6, so 6 is returned and then rounded to 8.
     */
    private static int computeRatioSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int upperBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt((w * h) / maxNumOfPixels));

        int lowerBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (lowerBound >= upperBound) {
            if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
                return 1;
            } else {
                if (minSideLength != -1) {
                    return lowerBound;
                } else {
                    return upperBound;
                }
            }
        }
        return upperBound;
    }

    /**
     * Decodes in two passes: a bounds-only pass fills outWidth and outHeight, then the real pass
     * runs with the computed sample size. targetWidth and targetHeight go to computeSampleSize as
     * its minSideLength and maxNumOfPixels. Returns null when no descriptor opens, when the bounds
     * pass is cancelled or reads no size, or on OutOfMemoryError.
     */
    public static Bitmap decodeBitmap(int targetWidth, int targetHeight, Uri uri, ContentResolver cr, ParcelFileDescriptor pfd, BitmapFactory.Options options) {
        Bitmap b = null;
        try {
            if (pfd == null) {
                pfd = openDescriptor(uri, cr);
            }
            if (pfd == null) {
                return null;
            }
            if (options == null) {
                options = newDecodeOptions();
            }
            FileDescriptor fd = pfd.getFileDescriptor();
            options.inJustDecodeBounds = true;
            BitmapDecoder.getInstance().decodeBitmap(fd, options);
            // An outWidth or outHeight of -1 means the header could not be read.
            if (options.mCancel || (options.outWidth == -1 || options.outHeight == -1)) {
                return null;
            }
            options.inSampleSize = computeSampleSize(options, targetWidth, targetHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            b = BitmapDecoder.getInstance().decodeBitmap(fd, options);
        } catch (OutOfMemoryError ex) {
            Log.e("Util", "Got oom exception ", ex);
            return null;
        } finally {
            // This runs on every exit, so a descriptor passed in by the caller is closed too and
            // must not be reused afterwards.
            closeDescriptor(pfd);
        }
        return b;
    }

    public static Bitmap decodeFromDescriptor(int targetWidth, int targetHeight, ParcelFileDescriptor pfd, boolean isRecyle) {
        return decodeBitmap(targetWidth, targetHeight, null, null, pfd, isRecyle ? newDecodeOptions() : null);
    }

    public static Bitmap decodeFromUri(int targetWidth, int targetHeight, Uri uri, ContentResolver cr, boolean isRecyle) {
        ParcelFileDescriptor pfd = null;
        try {
            pfd = cr.openFileDescriptor(uri, "r");
            return decodeBitmap(targetWidth, targetHeight, uri, cr, pfd, isRecyle ? newDecodeOptions() : null);
        } catch (IOException ex) {
            return null;
        } finally {
            closeDescriptor(pfd);
        }
    }

    /**
     * Rotates the bitmap by rotation degrees about its centre. A zero rotation or a null source
     * comes back unchanged. The source is recycled only when createBitmap returns a different
     * object. On OutOfMemoryError the unrotated source is returned intact.
     */
    public static Bitmap rotateBitmap(Bitmap source, int rotation) {
        if ((rotation == 0) || (source == null)) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, source.getWidth() / 2.0F, source.getHeight() / 2.0F);
        try {
            Bitmap b2 = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            if (source != b2) {
                source.recycle();
                source = b2;
            }
        } catch (OutOfMemoryError ignored) {
        }
        return source;
    }

    /**
     * Fits source into targetWidth x targetHeight. When isRotate is set, or the source covers the
     * target on both axes, it scales the image to cover the target and centre-crops the excess.
     * Otherwise it draws the unscaled centre onto a new transparent bitmap. The caller's source is
     * recycled only when isSource is true.
     */
    public static Bitmap scaleAndCrop(Matrix matrix, Bitmap source, int targetWidth, int targetHeight, boolean isRotate, boolean isSource) {
        Bitmap scaledBitmap;
        int deltaX = source.getWidth() - targetWidth;
        int deltaY = source.getHeight() - targetHeight;

        if ((isRotate) || ((deltaX >= 0) && (deltaY >= 0))) {
            float widthScale = source.getWidth();
            float heightScale = source.getHeight();

            // When the source is wider than the target aspect, it is scaled by height so the width
            // overflows and is cropped. For example, 400x300 into 100x100 scales by 100/300 to
            // about 133x100, and the crop starts (133 - 100) / 2 = 16 pixels in.
            if ((widthScale / heightScale) > ((float) targetWidth / targetHeight)) {
                float scaleRatio = targetHeight / heightScale;
                // A ratio from 0.9 to 1.0 skips the scaling pass and leaves the trimming to the
                // crop. matrix must be non-null whenever the ratio falls outside that band.
                if ((scaleRatio < 0.9F) || (scaleRatio > 1.0F)) {
                    matrix.setScale(scaleRatio, scaleRatio);
                } else {
                    matrix = null;
                }
            } else {
                float scaleRatio = targetWidth / widthScale;
                if ((scaleRatio < 0.9F) || (scaleRatio > 1.0F)) {
                    matrix.setScale(scaleRatio, scaleRatio);
                } else {
                    matrix = null;
                }
            }

            scaledBitmap = (matrix == null) ? source : Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

            if ((isSource) && (scaledBitmap != source)) {
                source.recycle();
            }

            int cropWidth = Math.max(0, scaledBitmap.getWidth() - targetWidth);
            int cropHeight = Math.max(0, scaledBitmap.getHeight() - targetHeight);

            Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, cropWidth / 2, cropHeight / 2, targetWidth, targetHeight);

            // scaledBitmap is freed only when it is an intermediate copy, or when it is the source
            // itself and isSource allows recycling.
            if ((croppedBitmap != scaledBitmap) && ((isSource) || (scaledBitmap != source))) {
                scaledBitmap.recycle();
            }
            return croppedBitmap;
        } else {
            Bitmap paddedBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(paddedBitmap);
            int xStart = Math.max(0, deltaX / 2);
            int yStart = Math.max(0, deltaY / 2);

            Rect sourceRect = new Rect(xStart, yStart, xStart + Math.min(targetWidth, source.getWidth()), yStart + Math.min(targetHeight, source.getHeight()));

            // For example, a 50x200 source into 100x100 gives sourceRect (0,50,50,150) and
            // targetRect (25,0,75,100), which centres a 50x100 strip.
            int offsetX = (targetWidth - sourceRect.width()) / 2;

            int offsetY = (targetHeight - sourceRect.height()) / 2;

            Rect targetRect = new Rect(offsetX, offsetY, targetWidth - offsetX, targetHeight - offsetY);

            canvas.drawBitmap(source, sourceRect, targetRect, null);

            if (isSource) {
                source.recycle();
            }
            return paddedBitmap;
        }
    }

    public static BitmapFactory.Options newDecodeOptions() {
        return new BitmapFactory.Options();
    }

    private static ParcelFileDescriptor openDescriptor(Uri uri, ContentResolver cr) {
        ParcelFileDescriptor pfd = null;
        try {
            pfd = cr.openFileDescriptor(uri, "r");
        } catch (IOException ex) {
        }
        return pfd;
    }

    public static void closeDescriptor(ParcelFileDescriptor pfd) {
        if (pfd != null) {
            try {
                pfd.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void showProgressAndRun(final MonitoredActivity activity, String title, String message, final Runnable showRunnable, final Handler handler) {
        ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new DialogRunnableThread(activity, showRunnable, dialog, handler)).start();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * a must be non-null unless both arguments are the same reference, because a.equals is called
     * in every other case.
     */
    public static boolean isSameString(String a, String b) {
        return (a == b) || (a.equals(b));
    }
}
