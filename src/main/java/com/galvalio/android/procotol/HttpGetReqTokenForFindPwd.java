/*
 * Sends an account and a verification code by POST to a check-code action and keeps the reqToken
 * from the reply. getPostUrl appends the path to the base POST host, getParams adds the two
 * fields, and dealReturnJson reads data.reqToken. The reply's code is never checked, so a reply
 * with a nonzero code that still carries a reqToken fills the field.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends account and verifyCode, and keeps the reqToken returned under "data".
 */
public class HttpGetReqTokenForFindPwd extends BaseCmdPackage {

	public static final int CMD = 100072;

	public String account;
	public String verifyCode;
	/**
	 * Null until a parse succeeds. A later parse that fails leaves any earlier token in place.
	 */
	public String reqToken;
	
	public HttpGetReqTokenForFindPwd(Context context, String account, String verifyCode) {
		super(context, CMD, false);
		this.account = account;
		this.verifyCode = verifyCode;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
		// A missing "data" or "reqToken" is only logged. reqToken then stays null and errorCode is
		// not set, so callers must check reqToken.
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			JSONObject dataJSONObject = jsonObject.getJSONObject("data");
			this.reqToken = dataJSONObject.getString("reqToken");

		} catch (JSONException e) {
			LogUtil.w("HttpGetReqTokenForFindPwd", "json parse exception", e);
		}
		
	}
	
	@Override
	public String getPostUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getPostUrl());
		sb.append("/wenda/m/user/password!checkCode.action");
		return sb.toString();
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		// Starts from getPostParams(), then appends account and verifyCode after the base
		// parameters.
		ArrayList<BasicNameValuePair> params = getPostParams();
		
		params.add(new BasicNameValuePair("account", this.account));
		params.add(new BasicNameValuePair("verifyCode", this.verifyCode));

		return params;
	}

}
