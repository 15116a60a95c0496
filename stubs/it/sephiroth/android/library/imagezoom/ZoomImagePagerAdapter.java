// Small working replacement, beside the served imagezoom library: the adapter of a
// ZoomImageViewPager. Subclasses make the ImageViewTouch pages; this keeps the page on show so
// the pager can let a zoomed picture pan.
package it.sephiroth.android.library.imagezoom;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class ZoomImagePagerAdapter extends PagerAdapter {

	private Object primaryItem;

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Subclasses remove the page view themselves; here only the page on show is forgotten. */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object == primaryItem) {
			primaryItem = null;
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		primaryItem = object;
	}

	/** The ImageViewTouch on show, or null. */
	ImageViewTouch getCurrentImage() {
		return primaryItem instanceof ImageViewTouch ? (ImageViewTouch) primaryItem : null;
	}
}
