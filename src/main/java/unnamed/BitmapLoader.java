/*
 * Decodes an image from a file path or a byte array, retrying at a coarser sample size when
 * decoding throws. Every method runs the same loop: try at the current inSampleSize, and on an
 * exception or OutOfMemoryError raise it by one, request garbage collection and try again until it
 * passes 4. The plain variants start from fresh RGB_565 options at sample size 1; the WithOptions
 * variants use and change the caller's options object.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvalio.android.utils.LogUtil;

public class BitmapLoader {
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options(); //缩放
        // Starting at 1, failures move through 2, 3 and 4; a fourth failure raises it to 5, ending
        // the loop with a null result, so at most four decodes run. Sample size 2 decodes half the
        // width and half the height.
        options.inSampleSize = 1;
        options.inInputShareable = true;
        options.inPurgeable = true;
        // RGB_565 stores two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap mBitmap = null;
        while (true) {
            try {
                // A decode that simply returns null, as for an unreadable file, also leaves the
                // loop at once without retrying.
                mBitmap = BitmapFactory.decodeFile(path, options);
                break;
            } catch (Exception e) {
                LogUtil.i("BitmapUtil", "fucking oom", e);
                options.inSampleSize += 1;
                System.gc();
                if (options.inSampleSize > 4) {
                    break;
                }
            } catch (OutOfMemoryError e) {
                options.inSampleSize += 1;
                System.gc();
                if (options.inSampleSize > 4) {
                    break;
                }
            }
        }
        return mBitmap;
    }

    public static Bitmap decodeFileWithOptions(String path, BitmapFactory.Options options) {
        Bitmap mBitmap = null;
        while (true) {
            try {
                // The caller's inSampleSize is raised in place and stays raised after return; one
                // that starts at 4 gets a single attempt.
                mBitmap = BitmapFactory.decodeFile(path, options);
                break;
            } catch (Exception e) {
                LogUtil.i("BitmapUtil", "fucking oom", e);
                options.inSampleSize += 1;
                System.gc();
                if (options.inSampleSize > 4) {
                    break;
                }
            } catch (OutOfMemoryError e) {
                options.inSampleSize += 1;
                System.gc();
                if (options.inSampleSize > 4) {
                    break;
                }
            }
        }
        return mBitmap;
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options(); //缩放
        options.inSampleSize = 1;
        options.inInputShareable = true;
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        while (true) {
            try {
                // A null array throws NullPointerException at bytes.length, which the Exception
                // branch catches, so null input costs four attempts and returns null.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                break;
            } catch (Exception e) {
                LogUtil.i("BitmapUtil", "fucking oom", e);
                options.inSampleSize += 1;
                System.gc();
                if (options.inSampleSize > 4) {
                    break;
                }
            } catch (OutOfMemoryError e) {
                options.inSampleSize += 1;
                System.gc();
                if (options.inSampleSize > 4) {
                    break;
                }
            }
        }
        return bitmap;
    }

    public static Bitmap decodeBytesWithOptions(byte[] bytes, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        while (true) {
            try {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                break;
            } catch (Exception e) {
                LogUtil.i("BitmapUtil", "fucking oom", e);
                options.inSampleSize += 1;
                System.gc();
                if (options.inSampleSize > 4) {
                    break;
                }
            } catch (OutOfMemoryError e) {
                options.inSampleSize += 1;
                System.gc();
                if (options.inSampleSize > 4) {
                    break;
                }
            }
        }
        return bitmap;
    }
}
