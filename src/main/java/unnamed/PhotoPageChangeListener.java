/*
 * Keeps the album browser's page counter in step with the pager. It shows the selected page
 * one-based over the adapter's count, so index 0 of 12 shows 1/12. Scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.galvalio.android.activity.AlbumBrowserActivity;

/**
 * page change listener
 * 
 */
public class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

    AlbumBrowserActivity activity;

    public PhotoPageChangeListener(AlbumBrowserActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {

        AlbumBrowserActivity.getPageIndexView(activity).setText(
                (index + 1) + "/" + AlbumBrowserActivity.getPagerAdapter(activity).getCount());

    }

}
