/*
 * Runnable posted to the UI thread by ImageDownloadCallback4 that puts a decoded bitmap into the
 * download task's view, read through its weak reference.
 */
package unnamed;

import android.graphics.Bitmap;

class BitmapDisplayTask2
  implements Runnable
{
  final ImageDownloadCallback4 callback;
  final Bitmap bitmap;

  BitmapDisplayTask2(ImageDownloadCallback4 callback, Bitmap bitmap)
  {
    this.callback = callback;
    this.bitmap = bitmap;
  }

  public void run() {
    this.callback.task.viewRef.get().setImageBitmap(this.bitmap);

  }
}
