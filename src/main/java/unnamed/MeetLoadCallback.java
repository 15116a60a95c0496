/*
 * Pull-to-refresh handler for the meet list that requests pages of 20 entries for the current
 * party.
 */
package unnamed;

import com.galvalio.android.activity.MeetActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.HttpGetMeetList;

public class MeetLoadCallback implements MyListView.OnPullRefreshListener {
	final MeetActivity activity;
	public MeetLoadCallback(MeetActivity meetActivity) {
		activity = meetActivity;
	}
	@Override
	public void onStartRefresh() {
		// Pull-down reloads from offset 0, with the last flag false, unlike the load-more call.
		activity.sendMessage(new HttpGetMeetList(activity.getApplicationContext()
				, MeetActivity.getPartyId(activity), 0, 20, false));
	}
	@Override
	public void onBottomClick() {
		// The offset is the page index times 20. For example, page index 2 asks for entries
		// starting at 40.
		activity.sendMessage(new HttpGetMeetList(activity.getApplicationContext()
				, MeetActivity.getPartyId(activity), MeetActivity.getPageIndex(activity) * 20, 20, true));
	}
}
