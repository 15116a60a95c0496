/*
 * Pager over the teaching images, with one page per drawable id. Page views come from a shared
 * list: instantiateItem takes one from the front and fills it, and destroyItem removes the page
 * and returns its view to the list for reuse.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvalio.android.activity.TeachUserActivity;

import java.util.LinkedList;

public class TeachPagerAdapter extends PagerAdapter {

    final TeachUserActivity activity;

    final LinkedList        recycledViews;

    public TeachPagerAdapter(TeachUserActivity activity, LinkedList views) {

        this.activity = activity;
        recycledViews = views;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
        recycledViews.add((View) object);

    }

    @Override
    public int getCount() {

        return TeachUserActivity.getDrawableIds().length;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The list must hold a view at this point, and each entry is cast to ImageView, so only
        // ImageViews may be put in it.
        View view = (View) recycledViews.poll();
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((ImageView) view).setImageResource(TeachUserActivity.getDrawableIds()[position]);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the last page finishes on tap; other pages clear any listener that a reused view
        // kept from the last page.
        if (position == TeachUserActivity.getDrawableIds().length - 1) {

            ((ImageView) view).setOnClickListener(new TeachFinishClickListener(this));

        } else {

            ((ImageView) view).setOnClickListener(null);

        }
        return view;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;

    }

}
