/*
 * Handles the result of an AdImageDownloadTask. The decoded bitmap goes first into the adapter's
 * bitmapCache under the ad title. If the view is still referenced, a BitmapSetTask posted on
 * handler3 then sets it. Finally it is written to the cache file as JPEG so later pages load it
 * from disk.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

class ImageDownloadCallback10 implements DownloadListener2 {
    final AdImageDownloadTask task;

    ImageDownloadCallback10(AdImageDownloadTask downloadTask) {
        this.task = downloadTask;
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onSuccess(byte[] bytes, String s, boolean flag, String s2) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Bytes that are not a decodable image give null, and then nothing is cached or written.
        if (bitmap != null) {
            this.task.adapter.bitmapCache.put(this.task.adInfo.title, bitmap);
            if (this.task.imageRef.get() != null) {
                // Posting moves the view update off the download thread onto the handler's thread.
                this.task.adapter.fragment.handler3.post(new BitmapSetTask(this, bitmap));
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(this.task.cacheFile);
                // Quality 100 keeps the re-encoded file as close to the decoded bitmap as JPEG
                // allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (Exception e) {
                Logger.warn(this.task.adapter.fragment.tag, "压缩bitmap失败", e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
            }
        } else {
            Logger.error(this.task.adapter.fragment.tag, "bytes to bitmap fail.");
        }
    }
}
