/*
 * Location callback that, on success, sends a CurrentCityPartyRequest for the district starting at
 * the activity's page size with the flag true.
 */
package unnamed;

import com.galvalio.android.activity.PartyListActivity;

/**
 * 定位回调，定位成功后请求下一页
 * 
 */
public class PartyListPagingCallback implements PageListener {
	final PartyListActivity activity;

	public PartyListPagingCallback(PartyListActivity partyListActivity) {
		this.activity = partyListActivity;
	}

	@Override
	public void onLocationFailed() {
		// Failure is posted through the activity's handler as a PagingLocationFailedRunnable,
		// which stops the refresh and shows a toast.
		PartyListActivity.getHandler(activity).post(new PagingLocationFailedRunnable(this));

	}
	@Override
	public void onLocated(String province, String city, String district) {
		activity.sendMessage(new CurrentCityPartyRequest(activity.getApplicationContext(), PartyListActivity.getPageSize(activity), 20, true, PartyListActivity.getDistanceType(activity), district));

	}
}
