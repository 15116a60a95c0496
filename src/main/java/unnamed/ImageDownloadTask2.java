/*
 * Runnable that starts the download of one answer image from the URL in imageInfo.text. It passes
 * itself to an ImageDownloadCallback2, which decodes, saves and shows the result. The callback
 * reaches the view and the file only through the weak references and skips whichever one has been
 * cleared.
 */
package unnamed;

import android.widget.ImageView;

import com.galvalio.android.activity.AnswerDetailActivity;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Downloads an answer image, saves it to the target file and shows it in the view.
 */
public class ImageDownloadTask2 implements Runnable {

    AnswerDetailActivity activity;

    ImageView imageView;

    File targetFile;

    ContentBlock imageInfo;

    /**
     * The callback and BitmapDisplayTask both read the view through this reference.
     */
    WeakReference<ImageView> imageViewRef;

    WeakReference<File> targetFileRef;

    public ImageDownloadTask2(AnswerDetailActivity activity,
            ImageView imageView, File targetFile, ContentBlock imageInfo) {

        this.activity = activity;

        this.imageView = imageView;

        this.targetFile = targetFile;

        this.imageInfo = imageInfo;

        imageViewRef = new WeakReference<ImageView>(this.imageView);

        targetFileRef = new WeakReference<File>(this.targetFile);

    }

    @Override
    public void run() {

        ImageDownloader imageDownloader = new ImageDownloader();
        imageDownloader.download(imageInfo.text, 2, 1000,
                new ImageDownloadCallback2(this));

    }

}
