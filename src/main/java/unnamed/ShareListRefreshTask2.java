/*
 * Starts a refresh of the share list, unless one is already in progress.
 */
package unnamed;

import com.galvalio.android.activity.ShareListActivity;

public class ShareListRefreshTask2 implements Runnable {

	final ShareListActivity activity;

	public ShareListRefreshTask2(ShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The guard keeps a second refresh from starting while one is still running.
		if (!ShareListActivity.getListView(this.activity).isRefreshing()) {
			ShareListActivity.getListView(this.activity).startRefresh();
		}
	}
}
