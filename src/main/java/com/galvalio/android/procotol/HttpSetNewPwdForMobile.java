/*
 * Posts a new password for an account, together with a request token, to the password-update
 * endpoint; the reply is ignored.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpSetNewPwdForMobile extends BaseCmdPackage {
	public static final int CMD = 100073;
	/**
	 * These public fields are left null by the constructor. The caller assigns account, pwd and
	 * reqToken before getParams builds the request from them.
	 */
	public String account;
	public String pwd;
	public String reqToken;
	
	public HttpSetNewPwdForMobile(Context context) {
		super(context, CMD, false);
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/password!update.action";
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("account", account));
		params.add(new BasicNameValuePair("password", pwd));
		params.add(new BasicNameValuePair("reqToken", reqToken));
		
		return params;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		
	}
}
