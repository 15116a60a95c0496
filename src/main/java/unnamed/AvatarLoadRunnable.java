/*
 * Runnable that starts an avatar download for the user profile screen: run hands the stored url to
 * ImageDownloader with 2 and 1000 as arguments, and a ProfileImageSaveCallback built from this
 * object receives the result.
 */
package unnamed;

import android.widget.ImageView;

import com.galvalio.android.activity.UserProfileActivity;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 头像加载
 * @see UserProfileActivity
 */
public class AvatarLoadRunnable implements Runnable {
    final UserProfileActivity activity;
    final ImageView imageView;
    /**
     * Weak reference to the same ImageView that imageView holds; both are set once in the
     * constructor.
     */
    final WeakReference<ImageView> imageRef;
    final String url;
    final File file;
    
    public AvatarLoadRunnable(final UserProfileActivity activity, final ImageView imageView, final String url, final File file) {
        this.activity = activity;
        this.imageView = imageView;
        this.url = url;
        this.file = file;
        this.imageRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    public void run() {
        new ImageDownloader().download(url, 2, 1000, new ProfileImageSaveCallback(this));
    }
}
