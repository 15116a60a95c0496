/*
 * Re-encodes an image file as a quality-30 JPEG in a timestamped file under the external storage's
 * sampleapp/temp folder, with saveBytesToFile doing the write.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    public static File compressImage(String oldpath) {
        String path = Environment.getExternalStorageDirectory().toString() + "/sampleapp/temp" + File.separator
                + System.currentTimeMillis() + ".jpg";
        Log.e("CompressImage", "oldpath:" + oldpath);
        Bitmap bm = BitmapFactory.decodeFile(oldpath);
        // Returns null when the source cannot be decoded.
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // reset discards the quality-100 bytes, so only the quality-30 encoding below reaches the
        // file.
        baos.reset();
        bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        return saveBytesToFile(baos.toByteArray(), path);
    }



    /**
     * The File object is returned whether or not opening or writing succeeded; failures are only
     * printed, and the stream is closed in finally when it was opened.
     */
    public static File saveBytesToFile(byte[] bytes, String filePath) {
        File file = null;
        BufferedOutputStream bos = null;
        try {
            file = new File(filePath);
            FileOutputStream fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }
}
