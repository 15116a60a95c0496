/*
 * Requests the parties the user has published, reusing PartyListRequest parsing, with
 * relWithMeOverride set to 3 after the superclass constructor runs.
 */
package unnamed;

import android.content.Context;

public class MyPublishedPartyRequest extends PartyListRequest {
	
	public MyPublishedPartyRequest(Context ctx, int pageIndex, int pageSize, boolean refresh) {
		super(ctx, 100013, pageIndex, pageSize, refresh, 0);
		this.relWithMeOverride = 3;
	}

	@Override
	public void dealReturnJson(Context ctx, String jsonStr, long resultCode) {
		super.dealReturnJson(ctx, jsonStr, resultCode);
	}

	@Override
	public String getGetUrl(Context ctx) {
		// The URL is absolute, not built on super.getGetUrl, and start takes pageIndex.
		String url = "http://www.service.example/wenda/m/party/partyAction!getMyPublishParty.action?start=" + pageIndex + "&limit=" + pageSize;
		return url;
	}
}
