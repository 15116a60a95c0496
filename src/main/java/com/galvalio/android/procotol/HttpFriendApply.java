/*
 * Sends a friend request to one user as a POST that carries the target uid and an optional
 * message; the reply body is not parsed.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpFriendApply extends BaseCmdPackage {

	
	public static final int CMD = 100004;
	
	private long targetUid;
	/**
	 * Stays empty rather than null when no message is given, so getParams always sends a message
	 * value.
	 */
	private String applyMsg = "";
	public int position;//当前操作添加好友的那个人在列表中的位置
	
	public HttpFriendApply(Context context, long targetUid, String applyMsg) {
		super(context, CMD, false);
		this.targetUid = targetUid;
		if(!CommonUtil.isEmpty(applyMsg)) {
			this.applyMsg = applyMsg;
		}
	}

	@Override
	public void dealReturnJson(Context context, String json, long errCode) {
		
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		// The params added by addParamsForPost go in first, ahead of toUid and message.
		addParamsForPost(nvps);
		nvps.add(new BasicNameValuePair("toUid", String.valueOf(targetUid)));
		nvps.add(new BasicNameValuePair("message", applyMsg));
		return nvps;
	}
	
	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/friend!request.action";
	}

}
