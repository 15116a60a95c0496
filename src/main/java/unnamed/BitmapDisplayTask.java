package unnamed;

import android.graphics.Bitmap;

/**
 * Shows the downloaded bitmap in the task's image view.
 */
class BitmapDisplayTask implements Runnable {

    ImageDownloadCallback2 callback;

    Bitmap bitmap;

    BitmapDisplayTask(ImageDownloadCallback2 callback, Bitmap bitmap) {

        this.callback = callback;

        this.bitmap = bitmap;

    }

    @Override
    public void run() {
        // ImageDownloadCallback2 posts this to the UI thread, because views may only be changed
        // there.
        callback.task.imageViewRef.get()
                .setImageBitmap(bitmap);

    }

}
