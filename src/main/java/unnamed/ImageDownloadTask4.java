/*
 * Runnable that downloads one image URL for DiscussImgActivity and hands the result to
 * ImageDownloadCallback4, which caches it under fileName and shows it in the given MyImageView.
 */
package unnamed;

import com.galvalio.android.activity.DiscussImgActivity;
import com.galvalio.android.component.MyImageView;

import java.lang.ref.WeakReference;

public class ImageDownloadTask4
  implements Runnable
{
  final String url;
  final String fileName;
  final MyImageView view;
  final DiscussImgActivity activity;
  /**
   * The callback and display task use this reference, not the view field.
   */
  final WeakReference<MyImageView> viewRef;

  public ImageDownloadTask4(DiscussImgActivity activity, MyImageView view, String url, String fileName)
  {
    this.activity = activity;
    this.view = view;
    this.url = url;
    this.fileName = fileName;
    this.viewRef = new WeakReference<>(this.view);
  }

  public void run()
  {
    new ImageDownloader().download(this.url, 2, 1000, new ImageDownloadCallback4(this));
  }
}
