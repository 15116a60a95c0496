/*
 * Pull-to-refresh handler whose onRefresh picks the first-page request by the activity's distance
 * type. Type 0 sends a PartyListRequest directly. Types 1 and 2 first ask the app for a location
 * and let PartyListFirstPageCallback or PartyListNextPageCallback send the request. Any other type
 * value sends nothing, and onLoadMore hands paging to the activity.
 */
package unnamed;

import com.galvalio.android.activity.PartyListActivity;

public class PartyListRefreshListener implements LoadStateExtListener {
	final PartyListActivity activity;

	public PartyListRefreshListener(PartyListActivity partyListActivity) {
		this.activity = partyListActivity;
	}

	@Override
	public void onRefresh() {
		switch (PartyListActivity.getDistanceType(activity)) {
		case 0:
			activity.sendMessage(new PartyListRequest(activity.getApplicationContext(), 0, 20, false,
					PartyListActivity.getDistanceType(activity)));
			break;
		case 1:
			PartyListActivity.getApp(this.activity).requestLocation(
					new PartyListFirstPageCallback(this));
			break;
		case 2:
			PartyListActivity.getApp(this.activity).requestLocation(
					new PartyListNextPageCallback(this));
			break;
	}
	}
	
	@Override
	public void onLoadMore() {
		PartyListActivity.callRequestPartyList(activity);
	}
}
