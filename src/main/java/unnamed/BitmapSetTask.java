/*
 * Sets a freshly downloaded bitmap on the banner ImageView that the download task holds by weak
 * reference; the callback posts it on the fragment's handler3.
 */
package unnamed;

import android.graphics.Bitmap;

class BitmapSetTask implements Runnable {
    final ImageDownloadCallback10 callback;
    final Bitmap bitmap;

    BitmapSetTask(ImageDownloadCallback10 downloadCallback, Bitmap loadedBitmap) {
        this.callback = downloadCallback;
        this.bitmap = loadedBitmap;
    }

    @Override
    public void run() {
        this.callback.task.imageRef.get().setImageBitmap(this.bitmap);
    }
}
