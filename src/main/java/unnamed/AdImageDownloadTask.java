/*
 * Fetches one banner image off the main thread and hands the bytes to ImageDownloadCallback10.
 * BannerPagerAdapter starts it on its own Thread when neither the memory cache nor the cache file
 * has the image.
 */
package unnamed;

import android.widget.ImageView;

import com.galvalio.android.utils.AndroidUtil;

import java.io.File;
import java.lang.ref.WeakReference;

class AdImageDownloadTask implements Runnable {
    final BannerPagerAdapter adapter;
    final ImageView imageView;
    final ChatItemInfo adInfo;
    final File cacheFile;
    /**
     * Lets the callback check whether the view is still referenced before posting the bitmap to
     * it.
     */
    final WeakReference<ImageView> imageRef;

    AdImageDownloadTask(BannerPagerAdapter bannerAdapter, ImageView view, ChatItemInfo info, File file) {
        this.adapter = bannerAdapter;
        this.imageView = view;
        this.adInfo = info;
        this.cacheFile = file;
        this.imageRef = new WeakReference<>(this.imageView);
    }

    @Override
    public void run() {
        // The path is host, then width "x" banner height in pixels, then "_" and the title; with
        // screenWidth 1080 and 90dip converting to 270 it becomes imgHost + "/1080x270_" + title.
        String str = ServerConfig.imgHost + "/" + this.adapter.fragment.screenWidth + "x" + AndroidUtil.dipToPx(this.adapter.fragment.getActivity(), 90.0F) + "_" + this.adInfo.title;
        new ImageDownloader().download(str, 3, 1000, new ImageDownloadCallback10(this));
    }
}
