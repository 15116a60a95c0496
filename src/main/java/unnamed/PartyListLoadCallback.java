/*
 * Pull-to-refresh and load-more handler for the party list. It sends joined-party requests when
 * the filter type is 1 and published-party requests when it is 3; any other type sends nothing.
 */
package unnamed;

import com.galvalio.android.activity.MyActActivity;

public class PartyListLoadCallback implements RefreshListener {
	final MyActActivity activity;
	public PartyListLoadCallback(MyActActivity myActActivity) {
		activity = myActActivity;
	}
	@Override
	public void onRefresh() {
		if(MyActActivity.getPartyFilterType(activity) == 1) {
			activity.sendMessage(new MyJoinedPartyRequest(activity.getApplicationContext(), 0, 20, false));
		} else if(MyActActivity.getPartyFilterType(activity) == 3) {
			activity.sendMessage(new MyPublishedPartyRequest(activity.getApplicationContext(), 0, 20, false));
		}
	}
	@Override
	public void onLoadMore() {
		if(MyActActivity.getPartyFilterType(activity) == 1) {
			// Load-more uses the activity's page size as the offset, which PartyFilterListener
			// resets to 20 on every filter change.
			activity.sendMessage(new MyJoinedPartyRequest(activity.getApplicationContext()
					,MyActActivity.getPageSize(activity), 20, true));
		} else if(MyActActivity.getPartyFilterType(activity) == 3) {
			activity.sendMessage(new MyPublishedPartyRequest(activity.getApplicationContext()
					, MyActActivity.getPageSize(activity), 20, true));
		}
	}
}
