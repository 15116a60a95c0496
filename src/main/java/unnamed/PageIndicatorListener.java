/*
 * Updates a page counter and the shared progress bar whenever the pager selects a page. The flag
 * array, written by the download callbacks, tells whether the selected page's image is still
 * loading. The scroll callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvalio.android.activity.NewPhotoBrowser;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {

	final NewPhotoBrowser browser;
	final TextView counter;
	final int total;
	final SparseBooleanArray flags;
	final ProgressBar progressBar;

	public PageIndicatorListener(NewPhotoBrowser browser, TextView counter, int total, SparseBooleanArray flags, ProgressBar progressBar) {
		super();
		this.browser = browser;
		this.counter = counter;
		this.total = total; 
		this.flags = flags;
		this.progressBar = progressBar;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int idx) {
		// The counter is 1-based: index 2 of 5 pages shows "3/5".
		counter.setText((idx + 1) + "/" + total);
		// A page with no entry counts as false, which hides the bar.
		boolean flag = flags.get(idx, false);
		if (Boolean.valueOf(flag)) {
			progressBar.setVisibility(View.VISIBLE);
		}else {
			progressBar.setVisibility(View.GONE);
		}
	}

}
