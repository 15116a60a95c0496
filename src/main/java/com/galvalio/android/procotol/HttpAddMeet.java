/*
 * Posts a request to join the party identified by pid, along with a message, and reports the
 * outcome only through errorCode.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 申请加入沙龙
 */
public class HttpAddMeet extends BaseCmdPackage {
	private static final String TAG = "HttpAddMeet";

	public static final int CMD = 100046;
	public int pid;
	public String msg;

	public HttpAddMeet(Context context, int pid, String msg) {
		super(context, CMD, false);
		this.pid = pid;
		this.msg = msg;
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The base parameters from addParamsForPost come first, followed by pid and message.
		addParamsForPost(params);
		params.add(new BasicNameValuePair("pid", String.valueOf(pid)));
		params.add(new BasicNameValuePair("message", msg));
		return params;
	}
	
	@Override
	public String getPostUrl() {
		return super.getPostUrl()+"/wenda/m/party/partyAction!savePartySelfShow.action";
	}
	
	@Override
	public void dealReturnJson(Context context, String jsonStr, long cmd) {
		// An empty response, a body without an integer code, or any code other than 0 sets
		// errorCode to 1; code 0 leaves errorCode as it was.
		if (CommonUtil.isEmpty(jsonStr)) {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int code = jsonObject.getInt("code");
			if (code!=0) {
				errorCode = 1;
				LogUtil.e(TAG, "code : "+code);
			}
		} catch (Exception e) {
			errorCode = 1;
			LogUtil.e(TAG, "解析json异常", e);
		}
	}
}
