/*
 * Fetches a count over HTTP GET by appending a fixed path to the base GET URL. dealReturnJson
 * stores the integer "data" field in unreadCount when the body's "code" is 0.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import org.json.JSONObject;

/**
 * 
 * 获取未查看的申请数
 * 
 */
public class HttpUnreadApplyCount extends BaseCmdPackage {

	public static final int CMD = 200044;

	private long ownerId;
	public int unreadCount;
	private Context context;
	private boolean autoRefresh;

	public HttpUnreadApplyCount(Context context, long ownerId, boolean autoRefresh) {
		super(context, CMD, false);
		this.ownerId = ownerId;
		this.context = context;
		this.autoRefresh = autoRefresh;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		try {
			JSONObject object=new JSONObject(json);
			int  resultCode=object.getInt("code");
			if(resultCode==0){
				// unreadCount keeps its previous value, 0 at first, when the body code is nonzero
				// or parsing throws. The code argument passed in is not read.
				unreadCount=object.getInt("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context)
				+ "/job/api/apply/unreadApplyCount.json?";
	}

}
