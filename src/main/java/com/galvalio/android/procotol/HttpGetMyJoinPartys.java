/*
 * Requests the parties the user has joined, reusing HttpGetPartys parsing. It sets mRelWithMe to 1
 * after the superclass constructor was given 0, and builds its GET URL from the inherited start
 * and limit.
 */
package com.galvalio.android.procotol;

import android.content.Context;

public class HttpGetMyJoinPartys extends HttpGetPartys{

	public static final int CMD = 100012;
	
	public HttpGetMyJoinPartys(Context context, int start, int limit, boolean isMore) {
		super(context, CMD, start, limit, isMore, 0);
		mRelWithMe = 1;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long code) {
		super.dealReturnJson(context, json, code);
	}
	
	@Override
	public String getGetUrl(Context context) {
		return "http://www.circle-app.example/wenda/m/party/partyAction!myJoinParty.action?start=" + start + "&limit=" + limit;
	}

}
