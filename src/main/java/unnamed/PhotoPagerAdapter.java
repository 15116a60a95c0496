/*
 * Supplies photo pages to the album browser pager from a pool of views shared with the activity.
 * For each page taken from the pool, the progress bar is shown and passed to the image view, and
 * then the photo at that position is loaded at screen width. Pages the pager drops are removed
 * from the container and returned to the pool. The count follows the activity's photo URL list and
 * is refreshed in notifyDataSetChanged.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.galvalio.android.R;
import com.galvalio.android.activity.AlbumBrowserActivity;
import com.galvalio.android.component.MyImageView;

import java.util.LinkedList;

/**
 * photo viewer page adapter
 * 
 */
public class PhotoPagerAdapter extends PagerAdapter {
     AlbumBrowserActivity activity;

    private int count;

    private LinkedList<View> recycledViews;

    public PhotoPagerAdapter(AlbumBrowserActivity activity,
            LinkedList recycledViews) {

        this.activity = activity;
        count = AlbumBrowserActivity.getPhotoUrls(activity).size();
        this.recycledViews = recycledViews;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        recycledViews.add((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pool must hold a view at this point. poll returns null on an empty list, and the
        // lookup below would then throw.
        View view = recycledViews.poll();
        ProgressBar progressBar = (ProgressBar) view
                .findViewById(R.id.pb_item_loading);
        progressBar.setVisibility(View.VISIBLE);
        MyImageView imageView = (MyImageView) view
                .findViewById(R.id.iv_photo_item);
        imageView.setProgressView(progressBar);
        ImageLoader.getInstance(activity.getApplicationContext()).displayImage(
                (String) AlbumBrowserActivity.getPhotoUrls(activity).get(position), imageView, true,
                activity.screenWidth, 0);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        count = AlbumBrowserActivity.getPhotoUrls(activity).size();

        super.notifyDataSetChanged();
    }
}
