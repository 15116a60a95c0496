/*
 * Requests the parties the user published, with parsing delegated to HttpGetPartys. mRelWithMe is
 * set to 3 after construction, and the URL carries only start and limit.
 */
package com.galvalio.android.procotol;

import android.content.Context;

public class HttpGetMyPublishPartys extends HttpGetPartys{

	public static final int CMD = 100013;
	
	public HttpGetMyPublishPartys(Context context, int start, int limit, boolean isMore) {
		super(context, CMD, start, limit, isMore, 0);
		mRelWithMe = 3;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long code) {
		super.dealReturnJson(context, json, code);
	}
	
	@Override
	public String getGetUrl(Context context) {
		return "http://www.circle-app.example/wenda/m/party/partyAction!getMyPublishParty.action?start=" + start + "&limit=" + limit;
	}

}
