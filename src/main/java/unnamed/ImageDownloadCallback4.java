/*
 * Download callback for ImageDownloadTask4 that decodes the bytes, writes the bitmap as a JPEG
 * into ImageDefaults.imageDir, and posts it to the task's view on the UI thread if that view still
 * exists. Download failures are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageDownloadCallback4
  implements DownloadListener2
{
  final ImageDownloadTask4 task;

  ImageDownloadCallback4(ImageDownloadTask4 task)
  {
    this.task = task;
  }

  @Override
  public void onFailure(String msg)
  {
  }

  @Override
  public void onSuccess(byte[] data, String url, boolean fromCache, String extra)
  {
    Bitmap bitmap = BitmapLoader.decodeBytes(data);
    // Undecodable data ends here without writing or displaying anything.
    if (bitmap == null)
      return;
    // cached under the file name without its extension
    File file = new File(ImageDefaults.imageDir, task.fileName.split("\\.")[0]);
    FileOutputStream fos = null;
    try
    {
      fos = new FileOutputStream(file);

      // 100 is the highest JPEG quality setting.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      if (task.viewRef.get() != null)
        task.activity.runOnUiThread(new BitmapDisplayTask2(this, bitmap));

    }
    catch (Exception e)
    {
      // An exception while writing skips the display step, since the display comes after the
      // compress.
      Logger.warn(task.activity.tag, "set bitmap error", e);
    }
    finally {
      try {
        if (null != fos) {
          fos.close();
        }
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
