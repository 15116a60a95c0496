/*
 * Decodes downloaded image bytes down to the task's target size, overwrites the cache file with a
 * JPEG copy, and posts the bitmap to the UI thread if the image view is still referenced. A
 * failure, or bytes that do not decode, is only logged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

class ImageDownloadCallback9 implements DownloadCallback {
  final ImageDownloadTask12 task;

  ImageDownloadCallback9(ImageDownloadTask12 task) {
    this.task = task;
  }

  @Override
  public void onFailure(String msg) {
    LogUtil.error(task.fragment.tag,"下载外部图片失败");
  }

  @Override
  public void onSuccess(byte[] data, String url, boolean isGif,
      String charset) {

    // The first pass reads only the dimensions, so the full image is not decoded just to measure
    // it.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(data, 0, data.length, options);
    float scale = 1.0f;
    int maxSize = options.outWidth > options.outHeight ? options.outWidth
        : options.outHeight;
    // The sample size is the rounded ratio of the longer side to the target. For example, a 1000
    // px side with a 210 px target gives 4.76, so inSampleSize is 5. Images already within the
    // target decode at full size.
    if (maxSize > task.targetSize) {
      scale = (float) maxSize / task.targetSize;
      options.inSampleSize = Math.round(scale);
    }
    options.inInputShareable = true;
    options.inPurgeable = true;
    // RGB_565 drops alpha and uses two bytes per pixel.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inJustDecodeBounds = false;

    Bitmap bitmap = BitmapDecoder.decodeBytesWithOptions(data, options);
    if (bitmap != null) {
      FileOutputStream fos = null;
      try {
        // The old file is deleted and rewritten at JPEG quality 100, so the next render reads it
        // locally.
        if (task.fileRef.get() != null) {
          task.fileRef.get().delete();
          fos = new FileOutputStream(task.fileRef.get());
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        }
        // View updates must run on the main thread, hence runOnUiThread.
        if (task.imageRef.get() != null) {
          task.fragment.getActivity().runOnUiThread(new SetBitmapRunnable3(this, bitmap));
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // The stream is closed even when compression or posting throws.
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    } else {
      LogUtil.debug(task.fragment.tag,"下载的问答图片有异常，不能转换为bitmap");
    }
  }

}
