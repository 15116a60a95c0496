/*
 * Runnable that starts the party list view's refresh.
 */
package unnamed;

import com.galvalio.android.activity.PartyListActivity;

/** 下拉更新接口回调 */
public class PartyListRefreshRunnable implements Runnable {
	final PartyListActivity activity;

	public PartyListRefreshRunnable(PartyListActivity partyListActivity) {
		this.activity = partyListActivity;
	}

	@Override
	public void run() {
		PartyListActivity.getListView(this.activity).startRefresh();
	}
}
