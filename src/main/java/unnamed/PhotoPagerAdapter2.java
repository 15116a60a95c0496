/*
 * Pages full-screen zoomable images from a pool of recycled views. destroyItem returns views to
 * the pool and instantiateItem takes one out, resets it and asks the browser for the image. If the
 * browser has nothing loaded, it starts a download keyed by the file name without its extension.
 * For relative paths it first builds a sized url on the image host.
 */
package unnamed;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.galvalio.android.activity.NewPhotoBrowser;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;
import it.sephiroth.android.library.imagezoom.ZoomImagePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

public class PhotoPagerAdapter2 extends ZoomImagePagerAdapter {

	final NewPhotoBrowser browser;
	final int count;
	/**
	 * instantiateItem expects at least one view in this pool, because poll returns null when the
	 * pool is empty.
	 */
	final LinkedList recycledViews;
	final ArrayList urls;
	final ProgressBar progressBar;
	final WeakReference activityRef;
	final SparseBooleanArray loadedFlags;

	public PhotoPagerAdapter2(NewPhotoBrowser browser, int count
			, LinkedList recycledViews, ArrayList urls, ProgressBar progressBar, WeakReference activityRef, SparseBooleanArray loadedFlags) {
		super();
		this.browser = browser;
		this.count = count;
		this.recycledViews = recycledViews;
		this.urls = urls;
		this.progressBar = progressBar;
		this.activityRef = activityRef;
		this.loadedFlags = loadedFlags;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		ImageViewTouch imageView = (ImageViewTouch) object;
		container.removeView(imageView);
		// The removed view goes back into the pool for the next instantiateItem.
		recycledViews.add(imageView);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageViewTouch imageView = (ImageViewTouch) recycledViews.poll();
		imageView.setId(position);
		// These resets clear the zoom and display state left over from the page the view showed
		// before.
		imageView.setViewMode(1);
		imageView.resetDisplay();
		imageView.resetMatrix();
		imageView.setDisplayType(DisplayType.FIT_IF_BIGGER);
		// A false result from loadLargeImage means no image is available yet, so a download is
		// started below.
		boolean has = browser.loadLargeImage(imageView, (String) urls.get(position), progressBar, position);
		if (!has) {
			String imgUrl = (String) urls.get(position);
			try {
				if (imgUrl.startsWith("http")) {
					try {
						// Example: a url ending in "/pics/cat.large.jpg" gives "cat.large.jpg",
						// and the split keeps "cat", the text before the first dot.
						String base = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
						base = base.split("\\.")[0];
						NewPhotoBrowser.startImageLoad(browser, new WeakReference(imageView), imgUrl, base, activityRef, loadedFlags, position);
					} catch (Exception e) {
						LogUtil.warn("loadLargeImage", "get img from http url error", e);
					}
				}else {
					// relative path: build a sized url on the image host
					String url2 = ServerConfig.imgHost + "/" + browser.screenWidth + "x_" + imgUrl;
					// Example: with screenWidth 720 and the path "a.png", the url is imgHost +
					// "/720x_a.png" and the key is "a".
					NewPhotoBrowser.startImageLoad(browser, new WeakReference(imageView), url2, imgUrl.split("\\.")[0], activityRef, loadedFlags, position);
				}
			} catch (Exception e) {
				// When starting the load fails, a toast is shown and the view is still added to
				// the container below.
				e.printStackTrace();
				browser.showToast("操作太急了>_<,正在努力加载...");
			}
		}
		container.addView(imageView);
		return imageView;
	}

}
