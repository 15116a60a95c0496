package unnamed;

import com.galvalio.android.activity.MeetActivity;

/**
 * Pages the party's show list in pages of 20. The last argument is false on refresh and true on
 * load-more.
 */
public class MeetLoadCallback implements RefreshListener {
	final MeetActivity activity;
	public MeetLoadCallback(MeetActivity meetActivity) {
		activity = meetActivity;
	}
	@Override
	public void onRefresh() {
		activity.sendMessage(new PartyShowListRequest(activity.getApplicationContext()
				, MeetActivity.getPartyId(activity), 0, 20, false));
	}
	@Override
	public void onLoadMore() {
		activity.sendMessage(new PartyShowListRequest(activity.getApplicationContext()
				, MeetActivity.getPartyId(activity), MeetActivity.getPageIndex(activity) * 20, 20, true));
	}
}
