/*
 * Starts a share list refresh unless one is already running. The activity's list view must already
 * exist, unlike in DelayedRefreshTask, which waits for it.
 */
package unnamed;

import com.galvalio.android.activity.ShareListActivity;

public class ShareListRefreshTask implements Runnable {
	final ShareListActivity activity;

	public ShareListRefreshTask(ShareListActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void run() {
		if (!ShareListActivity.getListView(activity).isRefreshing()) {
			ShareListActivity.getListView(activity).refresh();
		}
	}
}
