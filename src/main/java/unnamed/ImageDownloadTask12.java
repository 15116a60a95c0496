/*
 * Runs on a background thread started by the feed renderer and downloads one content image through
 * HttpDownloader. ImageDownloadCallback9 then decodes it, caches it to imageFile and shows it in
 * the image view.
 */
package unnamed;

import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

class ImageDownloadTask12 implements Runnable {
  /** image view reference */
  final WeakReference<ImageView> imageRef;
  /** image file reference */
  final WeakReference<File> fileRef;
  /**
   * Strong fields kept alongside the weak references; each weak reference points at the same
   * object as its field.
   */
  final ImageView imageView;
  final File imageFile;
  final ContentPart contentItem;
  /** max size of the bitmap, for scale */
  final int targetSize;
  final DynamicTabFragment fragment;

  ImageDownloadTask12(DynamicTabFragment fragment, ImageView imageView,
      File imageFile, ContentPart contentItem, int targetSize) {
    this.fragment = fragment;
    this.imageView = imageView;
    this.imageFile = imageFile;
    this.contentItem = contentItem;
    this.targetSize = targetSize;
    this.imageRef = new WeakReference<ImageView>(this.imageView);
    this.fileRef = new WeakReference<File>(this.imageFile);
  }

  @Override
  public void run() {
    // contentItem.value is the download URL; the bytes go to the callback rather than being
    // returned.
    new HttpDownloader().download(contentItem.value, 2,
        1000, new ImageDownloadCallback9(this));
  }
}
