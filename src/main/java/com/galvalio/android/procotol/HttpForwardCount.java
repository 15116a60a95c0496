/*
 * Reports a forward event as a GET whose query string is built from the public fields, and only
 * logs the outcome.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

public class HttpForwardCount extends BaseCmdPackage {
	
	public static final int CMD = 100092;
	
	public int forwardTo;
	public int ctype;
	public int qid;
	public String platid;
	
	public HttpForwardCount(Context context) {
		super(context, CMD, false);
	}
	
	@Override
	public String getGetUrl(Context context) {
		// The fields are read when the URL is built, so set them first; a null platid is appended
		// as the text null.
		return super.getGetUrl(context) + "/wenda/m/user/forwardLog.action?" +
				"qid=" + qid +
				"&forwardTo=" + forwardTo +
				"&ctype=" + ctype +
				"&platid=" + platid;
	}

	@Override
	public void dealReturnJson(Context context, String json, long errCode) {
		// Decides by errCode alone; the body is ignored and errorCode is never set here.
		if(errCode == 0L) {
			LogUtil.i("HttpForwardCount", "上报成功");
		}else {
			LogUtil.i("HttpForwardCount", "上报失败, code : " + errCode);
		}
	}

	

}
