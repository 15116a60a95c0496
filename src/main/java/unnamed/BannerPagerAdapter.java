/*
 * Supplies banner pages for a ViewPager from the fragment's adItems. Each page is an ImageView
 * taken from the fragment's imageViews pool when one is free, and destroyItem returns it there. A
 * page's bitmap comes from the in-memory bitmapCache keyed by title, then from a file in
 * ImageDefaults.cacheDir, and otherwise from an AdImageDownloadTask whose callback fills both
 * caches. All pages share one AdClickListener, which reads the position stored in the view's tag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.WeakHashMap;

class BannerPagerAdapter extends PagerAdapter {
    final DynamicTabFragment fragment;
    private View.OnClickListener clickListener = new AdClickListener(this);
    /**
     * Weak keys: an entry can be dropped once its title string is no longer strongly held
     * elsewhere, and a miss then falls through to the file.
     */
    WeakHashMap<String, Bitmap> bitmapCache = new WeakHashMap<>();
    /**
     * Snapshot of adItems.size() that changes only in notifyDataSetChanged, so any change to
     * adItems must be followed by that call.
     */
    private int count;

    public BannerPagerAdapter(DynamicTabFragment fragment) {
        this.fragment = fragment;
        this.count = fragment.adItems.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView iv = (ImageView) object;
        this.fragment.imageViews.add(iv);
        container.removeView(iv);
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every page is rebuilt after notifyDataSetChanged
        // instead of being kept at its old position.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) this.fragment.imageViews.poll();
        if (imageView == null) {
            imageView = new ImageView(this.fragment.getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Clears any image left over from the page this recycled view showed before.
        imageView.setImageDrawable(null);
        ChatItemInfo chatItemInfo = (ChatItemInfo) this.fragment.adItems.get(position);
        Bitmap bitmap = this.bitmapCache.get(chatItemInfo.title);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // The file name is the title up to its first dot, e.g. "top.jpg" gives "top".
            File cacheFile = new File(ImageDefaults.cacheDir, chatItemInfo.title.split("\\.")[0]);
            // A missing or empty file is deleted and downloaded again, and the download fills the
            // view later.
            if (!cacheFile.exists() || cacheFile.length() <= 0) {
                cacheFile.delete();
                new Thread(new AdImageDownloadTask(this, imageView, chatItemInfo, cacheFile)).start();
            } else {
                bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                if (bitmap != null) {
                    this.bitmapCache.put(chatItemInfo.title, bitmap);
                    imageView.setImageBitmap(bitmap);
                } else {
                    Logger.error(this.fragment.tag, "file to bitmap fail.");
                }
            }
        }
        container.addView(imageView);
        // The shared click listener reads this tag to find the ad.
        imageView.setTag(Integer.valueOf(position));
        imageView.setOnClickListener(this.clickListener);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        this.count = this.fragment.adItems.size();
        super.notifyDataSetChanged();
    }
}
