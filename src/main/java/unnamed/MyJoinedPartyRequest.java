/*
 * Requests the parties the user has joined, reusing PartyListRequest parsing and supplying only
 * its own absolute URL and a relWithMeOverride value of 1.
 */
package unnamed;

import android.content.Context;

public class MyJoinedPartyRequest extends PartyListRequest {

	public MyJoinedPartyRequest(Context ctx, int pageIndex, int pageSize, boolean refresh) {
		super(ctx, 100012, pageIndex, pageSize, refresh, 0);
		relWithMeOverride = 1;
	}

	@Override
	public void dealReturnJson(Context ctx, String jsonStr, long resultCode) {
		super.dealReturnJson(ctx, jsonStr, resultCode);
	}

	@Override
	public String getGetUrl(Context ctx) {
		// start is fed from pageIndex and limit from pageSize; the URL is absolute, not built on
		// super.getGetUrl.
		String url = "http://www.service.example/wenda/m/party/partyAction!myJoinParty.action?start=" + pageIndex 
				+ "&limit=" + pageSize;
		return url;
	}
}
