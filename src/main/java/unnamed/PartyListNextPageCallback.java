/*
 * Location callback built by PartyListRefreshListener for distance type 2. On success it sends a
 * NearbyPartyRequest for province and city with arguments 0, 20 and false; on failure it posts
 * NextPageLocationFailedRunnable.
 */
package unnamed;

import com.galvalio.android.activity.PartyListActivity;

/**
 * 定位回调，定位成功后请求第一页
 * 
 */
class PartyListNextPageCallback implements PageListener {
	final PartyListRefreshListener outer;

	PartyListNextPageCallback(PartyListRefreshListener partyListRefreshListener) {
		outer = partyListRefreshListener;
	}

	@Override
	public void onLocationFailed() {
		PartyListActivity.getHandler(outer.activity).post(new NextPageLocationFailedRunnable(this));

	}

	@Override
	public void onLocated(String province, String city, String district) {
		outer.activity.sendMessage(new NearbyPartyRequest(outer.activity.getApplicationContext(),  0, 20,false, PartyListActivity.getDistanceType(outer.activity),
				province, city));
	}
}
