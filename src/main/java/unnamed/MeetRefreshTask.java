/*
 * Runnable that starts the meet list's automatic pull-to-refresh, so the refresh can be posted for
 * later instead of run inline.
 */
package unnamed;

import com.galvalio.android.activity.MeetActivity;

public class MeetRefreshTask implements Runnable {
	final MeetActivity activity;
	public MeetRefreshTask(MeetActivity meetActivity) {
		activity = meetActivity;
	}
	@Override
	public void run() {
		MeetActivity.getListView(activity).autoRefresh();
	}
}
