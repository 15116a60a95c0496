/*
 * Location callback built by PartyListRefreshListener for distance type 1. On success it sends a
 * CurrentCityPartyRequest for the district with arguments 0, 20 and false; on failure it posts
 * FirstPageLocationFailedRunnable.
 */
package unnamed;

import com.galvalio.android.activity.PartyListActivity;

/**
 * 定位回调，定位成功后请求第一页
 * 
 */
class PartyListFirstPageCallback implements PageListener {
	final PartyListRefreshListener outer;

	PartyListFirstPageCallback(PartyListRefreshListener partyListRefreshListener) {
		outer = partyListRefreshListener;
	}

	@Override
	public void onLocationFailed() {
		PartyListActivity.getHandler(outer.activity).post(new FirstPageLocationFailedRunnable(this));

	}

	@Override
	public void onLocated(String province, String city, String district) {
		outer.activity.sendMessage(new CurrentCityPartyRequest(outer.activity.getApplicationContext(), 0, 20, false, PartyListActivity.getDistanceType(this.outer.activity),
				district));
	}
}
