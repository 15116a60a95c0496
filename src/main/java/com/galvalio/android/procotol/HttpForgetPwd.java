/*
 * Sends a password-reset request for an account as a POST and reduces the reply to success or
 * failure. getParams supplies the account and its type. getPostUrl appends the reset path to the
 * inherited base URL. dealReturnJson marks failure by setting errorCode to 1.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpForgetPwd extends BaseCmdPackage {
	
	public static final int CMD = 100038;

	private static final String TAG = "HttpForgetPwd";
	
	public String account;
	
	public String type;
	
	public int mode;
	
	public HttpForgetPwd(Context context, String account, String type) {
		super(context, CMD, false);
		this.account = account;
		this.type = type;
	}

	@Override
	public void dealReturnJson(Context context, String json, long errCode) {
		// The errCode argument is not consulted; only the body decides. An empty body, a nonzero
		// code, or a body that fails to parse (including a missing code key) each set errorCode to
		// 1, while success leaves errorCode as it was.
		if(!CommonUtil.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				int serverCode = jsonObject.getInt("code");
				if(serverCode != 0) {
					errorCode = 1;
					LogUtil.e(TAG, "code : " + serverCode);
				}
			}catch(Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "解析json异常", e);
			}
		}else {
			LogUtil.e(TAG, "json is null");
			errorCode = 1;
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("account", account));
		nvps.add(new BasicNameValuePair("accountType", type));
		return nvps;
	}
	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/password!reset.action";
	}
	

}
