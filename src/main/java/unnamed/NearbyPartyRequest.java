/*
 * Requests parties near a position. Paging, refresh and isForce are passed to PartyListRequest,
 * which does the parsing, and this class adds the coordinates to the query.
 */
package unnamed;

import android.content.Context;

public class NearbyPartyRequest extends PartyListRequest {
	private String longitude;
	private String latitude;
	public NearbyPartyRequest(Context ctx, int pageIndex, int pageSize, boolean refresh, int isForce, String longitude, String latitude) {
		super(ctx, 100008, pageIndex, pageSize, refresh, isForce);
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	public void dealReturnJson(Context ctx, String jsonStr, long resultCode) {
		super.dealReturnJson(ctx, jsonStr, resultCode);
	}

	@Override
	public String getGetUrl(Context ctx) {
		// The coordinate strings are appended exactly as given, without URL encoding.
		String url = "http://www.service.example/wenda/m/party/partyAction!getNearbyParty.action?start=" + pageIndex 
				+ "&limit=" + pageSize
				+"&longitude=" +longitude
				+"&latitude=" +latitude;
		return url;
	}
}
