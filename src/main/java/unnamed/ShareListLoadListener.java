/*
 * Turns the pull-to-refresh and load-more events of the share list into network requests. A
 * non-negative menu index selects a category list request, and a negative one selects the user's
 * own shares.
 */
package unnamed;

import com.galvalio.android.activity.ShareListActivity;

public class ShareListLoadListener implements LoadStateExtListener {

	final ShareListActivity activity;

	public ShareListLoadListener(ShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
		// Refresh always asks for page 0, with the flag argument false.
		if (ShareListActivity.getMenuIndex(this.activity) >= 0) {
			this.activity.sendMessage(new ShareList(this.activity.getApplicationContext(), 0, false,
					ShareListActivity.getMenuIndex(this.activity), ShareListActivity.isLoadingMore(this.activity)));
		} else {
			this.activity.sendMessage(new MyShareListRequest(this.activity.getApplicationContext(), 0, false));
		}
	}

	@Override
	public void onLoadEnd() {
		// Load more asks for the next page, with the flag argument true. With page index 2, for
		// example, page 3 is requested.
		if (ShareListActivity.getMenuIndex(this.activity) >= 0) {
			this.activity.sendMessage(new ShareList(this.activity.getApplicationContext(),
					ShareListActivity.getPageIndex(this.activity) + 1, true,
					ShareListActivity.getMenuIndex(this.activity), ShareListActivity.isLoadingMore(this.activity)));
		} else {
			this.activity.sendMessage(new MyShareListRequest(this.activity.getApplicationContext(),
					ShareListActivity.getPageIndex(this.activity) + 1, true));
		}
	}
}
