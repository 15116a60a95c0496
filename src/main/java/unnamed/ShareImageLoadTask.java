/*
 * Runnable that downloads the image for one media object shown on the share detail screen. run
 * starts an ImageDownloader with the object's image id or source and passes this task to an
 * ImageDownloadCallback11. Through the task's fields, that callback can reach the view, the target
 * file, the index and the activity.
 */
package unnamed;

import android.widget.ImageView;

import com.galvalio.android.activity.group.GroupShareDetailActivity;
import com.galvalio.android.bean.group.mygroup.IMediaObject;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareImageLoadTask implements Runnable {
    final GroupShareDetailActivity activity;
    final int index;
    final WeakReference<File> fileRef;
    final WeakReference<ImageView> imageRef;
    final IMediaObject mediaObject;
    final ImageView view;
    final File file;

    public ShareImageLoadTask(GroupShareDetailActivity activity,
                              ImageView view, File file, IMediaObject mediaObject, int index) {
        this.activity = activity;
        this.view = view;
        this.file = file;
        this.mediaObject = mediaObject;
        this.index = index;
        this.imageRef = new WeakReference<>(this.view);
        this.fileRef = new WeakReference<>(this.file);
    }

    @Override
    public void run() {
        new ImageDownloader().download(this.mediaObject.getImgIdOrSrc(), 2, 1000, new ImageDownloadCallback11(this));
    }
}
