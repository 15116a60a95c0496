package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Runs on the UI thread and puts a downloaded bitmap into the task's image view if that view is
 * still reachable.
 */
class SetBitmapRunnable3 implements Runnable {
  final ImageDownloadCallback9 callback;
  final Bitmap bitmap;

  SetBitmapRunnable3(ImageDownloadCallback9 callback, Bitmap bitmap) {
    this.callback = callback;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    ImageView imageView = callback.task.imageRef.get();
    if (imageView != null) {
      imageView.setImageBitmap(bitmap);
    }
  }
}
