/*
 * Refreshes the share list once its list view exists, and leaves a refresh that is already running
 * alone. Until the view exists it reposts itself through the activity's handler every 200 ms.
 */
package unnamed;

import com.galvalio.android.activity.ShareListActivity;

public class DelayedRefreshTask implements Runnable {
	final ShareListActivity activity;

	public DelayedRefreshTask(ShareListActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void run() {
		if (ShareListActivity.getListView(activity) != null) {
			if (!ShareListActivity.getListView(activity).isRefreshing())
				ShareListActivity.getListView(activity).refresh();
		} else {
			ShareListActivity.getHandler(activity).postDelayed(this, 200);
		}
	}
}
