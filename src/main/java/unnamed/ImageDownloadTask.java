/*
 * Runnable that downloads a square thumbnail for fileName and passes the result to
 * ImageDownloadCallback. That callback reads these fields to build the notification.
 */
package unnamed;

import android.content.Context;

import com.galvalio.android.service.IMService;

final class ImageDownloadTask implements Runnable {
    final String fileName;
    final long userId;
    final IMService imService;
    final String text;
    final Context context;

    ImageDownloadTask(String fileName, Context context, long userId, String text,
                      IMService imService) {
        this.fileName = fileName;
        this.context = context;
        this.userId = userId;
        this.text = text;
        this.imService = imService;
    }

    @Override
    public void run() {
        int thumbSize = ImageDefaults.thumbSize;
        // The URL is imgHost + "/" + size + "x" + size + "_" + fileName. A size of 100 and "a.jpg"
        // give imgHost/100x100_a.jpg.
        String imgUrl = ServerConfig.imgHost + "/" + thumbSize + "x" + thumbSize + "_" + fileName;
        ImageDownloader downloader = new ImageDownloader();
        downloader.download(imgUrl, 3, 1000, new ImageDownloadCallback(this));
    }
}
