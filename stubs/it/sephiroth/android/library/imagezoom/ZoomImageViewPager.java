// Small working replacement, beside the served imagezoom library: a ViewPager of ImageViewTouch
// pages. While the picture on show is zoomed in and can still pan the way the finger moves, the
// drag goes to the picture instead of turning the page.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ZoomImageViewPager extends ViewPager {

	private float lastX;

	public ZoomImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			int dx = (int) (ev.getX() - lastX);
			lastX = ev.getX();
			ImageViewTouch image = currentImage();
			if (image != null && dx != 0 && image.getScale() > 1f && image.canScroll(dx)) {
				return false;
			}
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// A second finger lifted during a pinch leaves the pager a pointer it can't find.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	private ImageViewTouch currentImage() {
		PagerAdapter adapter = getAdapter();
		return adapter instanceof ZoomImagePagerAdapter ? ((ZoomImagePagerAdapter) adapter).getCurrentImage() : null;
	}
}
