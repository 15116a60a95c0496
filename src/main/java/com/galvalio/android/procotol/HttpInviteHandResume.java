/*
 * Builds a GET request for command 200063 carrying an invite uid and a jobs string, and records in
 * a static flag whether the reply's code is 0.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpInviteHandResume extends BaseCmdPackage {
	private long inviteuid;
	private String jobs;
	
	/**
	 * Shared by every instance: each constructor resets it to false, and only a parsed reply with
	 * code 0 sets it true.
	 */
	public static boolean isSuccess = false;
	
	public static final int CMD = 200063;

	public HttpInviteHandResume(Context context, long inviteuid, String jobs) {
		super(context, CMD, false);
		this.inviteuid = inviteuid;
		this.jobs = jobs;
		isSuccess = false;
	}

	@Override
	public void dealReturnJson(Context context, String json, long ts) {
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("code") == 0) {
				isSuccess = true ; 
			}
			
		} catch (Exception e) {
			        e.printStackTrace();
			        LogUtil.e("", "HttpInviteHandResume json error");
		}

		
	}
	
	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder(256);
		// The endpoint path and query are appended to the base URL from the superclass.
		sb.append(super.getGetUrl(context)).append("/job/api/profile/inviteHandResume.json?");
		sb.append("inviteuid=").append(inviteuid);
		sb.append("&jobs=").append(jobs);
		return sb.toString() ;
	}
}
