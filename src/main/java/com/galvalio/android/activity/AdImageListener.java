/*
 * Receives the downloaded bytes of one ad image for an AdImageTask. It decodes them and caches the
 * bitmap in the adapter under the ad's imgId. It shows the image on the task's view if that view
 * is still alive, then writes it to the task's file so later pages can load it from disk.
 */
package com.galvalio.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.galvalio.android.utils.FileDownloader.HttpDownloadListener;
import com.galvalio.android.utils.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

class AdImageListener implements HttpDownloadListener {

    final AdImageTask task;

    AdImageListener(AdImageTask task) {
        this.task = task;
    }

    @Override
    public void onDownloadFinish(byte[] result, String key, boolean expired,
            String eTag) {
        // If decoding fails, nothing is cached or written, so the file stays absent and the next
        // instantiateItem for this ad downloads again.
        final Bitmap bmp = BitmapFactory.decodeByteArray(result, 0, result.length);
        if (bmp == null) {
            LogUtil.e(task.adapter.fragment.TAG, "bytes to bitmap fail.");
            return;
        }
        task.adapter.bitmapCache.put(task.adBean.imgId, bmp);
        // The view is only weakly held. run() checks it again because it may be collected between
        // posting and running.
        if (task.imageRef.get() != null) {
            // show the downloaded picture on the UI thread
            task.adapter.fragment.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ImageView view = task.imageRef.get();
                    if (view != null) {
                        view.setImageBitmap(bmp);
                    }
                }
            });
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(task.file);
            // Saved as JPEG at quality 100 to the path the adapter probes with
            // BitmapFactory.decodeFile before downloading.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            LogUtil.e(task.adapter.fragment.TAG, "压缩bitmap失败", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Failures are ignored. The page keeps the empty drawable the adapter set until the page is
     * built again.
     */
    @Override
    public void onDownloadFail(String savePath) {
    }
}
