package unnamed;

import com.galvalio.android.activity.HotShareActivity;

/** 
 * Listen to load start and end.
 * 
 *
 */
public class HotShareLoadListener implements LoadStateExtListener {
	final HotShareActivity activity;
	
	public HotShareLoadListener(HotShareActivity activity2) {
		activity = activity2;
	}

	@Override
	public void onLoadStart() {
		// Loading start fetches page 0 with false.
		activity.loadPage(new RecHotList(activity.getApplicationContext(),
				0, false));
	}

	@Override
	public void onLoadEnd() {
		// Reaching the end asks for the next page with true; current page 2 requests page 3.
		activity.loadPage(new RecHotList(activity.getApplicationContext(),
				HotShareActivity.getCurrentPage(activity) + 1, true));
	}
}
