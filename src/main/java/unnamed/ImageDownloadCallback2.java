/*
 * Receives the bytes of a downloaded answer image and decodes them, scaled down to about screen
 * width. It then writes the bitmap as JPEG to the task's target file and hands it to the UI thread
 * for display. All state comes from the owning ImageDownloadTask2. That task supplies the
 * activity, used for logging, screen width and runOnUiThread, and weak references to the file and
 * the view, either of which may have been cleared.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * download image callback
 * 
 */
class ImageDownloadCallback2 implements DownloadListener2 {

    ImageDownloadTask2 task;

    ImageDownloadCallback2(ImageDownloadTask2 task) {

        this.task = task;

    }

    @Override
    public void onFailure(String url) {

        LogUtil.error(task.activity.tag, "下载外部图片失败");

    }

    @Override
    public void onSuccess(byte[] responseBody, String url,
            boolean isEnd, String contentType) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        // This first pass only reads the image size into options and allocates no pixels.
        BitmapFactory.decodeByteArray(responseBody, 0,
                responseBody.length, options);
        int graterSide = options.outWidth > options.outHeight ? options.outWidth
                : options.outHeight;
        // The sample size is the larger side divided by the screen width, rounded. A 2000-pixel
        // side on a 720-pixel screen gives 2000/720 = 2.78, which rounds to 3. An image no larger
        // than the screen keeps the default of 1.
        if (graterSide > task.activity.screenWidth) {
            options.inSampleSize = Math
                    .round((float) graterSide
                            / (task.activity.screenWidth));
        }
        options.inInputShareable = true;
        options.inPurgeable = true;
        
        // RGB_565 uses two bytes per pixel and drops alpha, which halves memory compared with
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapLoader.decodeBytesWithOptions(responseBody,
                options);

        if (bitmap != null) {
            FileOutputStream fOut = null;
            try {

            	// The file is deleted and rewritten only if its weak reference still resolves.
            	// Quality 100 keeps JPEG loss minimal.
            	if(task.targetFileRef.get() != null){
                task.targetFileRef.get().delete();

                fOut = new FileOutputStream(task.targetFileRef.get());
            	
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            	}

                // Display is skipped when the view reference is already empty. The posted task
                // reads the reference again on the UI thread.
                if (task.imageViewRef.get() != null) {
                    task.activity.runOnUiThread(new BitmapDisplayTask(this,
                            bitmap));
                }

                return;

            } catch (Exception e) {

                e.printStackTrace();

            } finally {

                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }

        } else {

            LogUtil.debug(task.activity.tag, "下载的问答图片有异常，不能转换为bitmap");

        }

    }
}
