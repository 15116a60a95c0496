/*
 * Connects the pull-to-refresh list's two load events to HotShareActivity.loadPage. A pull reloads
 * from page 0, and a bottom tap requests the page after the activity's current one.
 */
package unnamed;

import com.galvalio.android.activity.HotShareActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.HttpGetHotShare;

/** 
 * Listen to load start and end.
 * 
 *
 */
public class HotShareLoadListener implements MyListView.OnPullRefreshListener {
	final HotShareActivity activity;
	
	public HotShareLoadListener(HotShareActivity activity2) {
		activity = activity2;
	}

	@Override
	public void onStartRefresh() {
		activity.loadPage(new HttpGetHotShare(activity.getApplicationContext(),
				0, false));
	}

	@Override
	public void onBottomClick() {
		// With current page 2 this asks for page 3; the flag is true here and false on refresh.
		activity.loadPage(new HttpGetHotShare(activity.getApplicationContext(),
				HotShareActivity.getCurrentPage(activity) + 1, true));
	}
}
