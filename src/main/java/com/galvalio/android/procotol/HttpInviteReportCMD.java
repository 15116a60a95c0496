/*
 * Reports an invite event to the server over GET. It sends the channel code (one of the TYPE_
 * constants), the invited user and a query fragment supplied by the caller. The reply is ignored.
 */
package com.galvalio.android.procotol;

import android.content.Context;

public class HttpInviteReportCMD extends BaseCmdPackage {
	
	public static final int CMD = 100100;
	
	public static final int TYPE_SINA = 0;
	public static final int TYPE_PHONE = 1;
	/**
	 * No constant here uses the value 2.
	 */
	public static final int TYPE_WX_PYQ = 3;
	public static final int TYPE_QQ_ZONE = 4;
	public static final int TYPE_QQ_F = 5;
	public static final int TYPE_WX_F = 6;
	
	public String inviteUser;
	public int inviteBy;
	// extra query string appended to the request url
	public String __urf;

	public HttpInviteReportCMD(Context context,int inviteBy, String inviteUser, String extraQuery) {
		super(context, CMD, false);
		this.inviteBy = inviteBy;
		this.inviteUser = inviteUser;
		this.__urf = extraQuery;
	}
	
	@Override
	public String getGetUrl(Context context){
		// __urf is joined after a trailing '&', so it is expected to be a ready-made key=value
		// fragment.
		return super.getGetUrl(context) + "/wenda/m/user/inviteLog.action?" +
				"inviteBy="+inviteBy+
				"&inviteUser="+inviteUser+"&"+__urf;
	}

	@Override
	public void dealReturnJson(Context context, String rawData, long ts) {

	}

}
