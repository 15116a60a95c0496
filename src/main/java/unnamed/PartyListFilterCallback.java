/*
 * Location callback that sends a NearbyPartyRequest with province and city when locating succeeds,
 * starting from the activity's page size.
 */
package unnamed;

import com.galvalio.android.activity.PartyListActivity;

/**
 * 定位回调，定位成功后请求下一页
 * 
 */
public class PartyListFilterCallback implements PageListener {
	final PartyListActivity activity;

	public PartyListFilterCallback(PartyListActivity partyListActivity) {
		this.activity = partyListActivity;
	}

	@Override
	public void onLocationFailed() {
		// Failure is handed to the activity's handler, which runs FilterLocationFailedRunnable to
		// end the refresh and warn the user.
		PartyListActivity.getHandler(activity).post(new FilterLocationFailedRunnable(this));

	}
	@Override
	public void onLocated(String province, String city, String district) {
		activity.sendMessage(new NearbyPartyRequest(activity.getApplicationContext(), PartyListActivity.getPageSize(activity), 20, true, PartyListActivity.getDistanceType(activity),
				province, city));

	}
}
