/*
 * Requests parties near a point by reusing HttpGetPartys with the nearby distance type. This
 * subclass only adds the coordinates and its own GET URL, and leaves reply parsing to the parent.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.PartyBean;

public class HttpGetNearbyPartys extends HttpGetPartys{

	public static final int CMD = 100008;
	private String lon, lat;
	
	public HttpGetNearbyPartys(Context context, int start, int limit, boolean isMore, int relWithMe, String lon, String lat) {
		super(context, CMD, start, limit, isMore, PartyBean.DISTANCE_TYPE_NEARBY);
		this.lon = lon;
		this.lat = lat;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long code) {
		super.dealReturnJson(context, json, code);
	}
	
	@Override
	public String getGetUrl(Context context) {
		// start and limit come from the parent, which gets them from the constructor; lon and lat
		// are inserted as given.
		return "http://www.circle-app.example/wenda/m/party/partyAction!getNearbyParty.action?start=" + start + "&limit=" + limit + "&longitude=" + lon + "&latitude=" + lat;
	}

}
