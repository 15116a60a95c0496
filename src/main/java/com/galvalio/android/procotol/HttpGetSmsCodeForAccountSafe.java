/*
 * Posts a mobile number, and a password when one is given, to the base POST host's mobile-bind
 * send action. Only getPostUrl and getParams carry logic, so this class keeps no record of whether
 * the send worked.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpGetSmsCodeForAccountSafe extends BaseCmdPackage {

	public static final int CMD = 100076;

	public String mobile;
	public String password;
	
	public HttpGetSmsCodeForAccountSafe(Context context, String mobile, String password) {
		super(context, CMD, false);
		this.mobile = mobile;
		this.password = password;
	}
	
	/**
	 * The response body is ignored. Nothing is parsed or stored.
	 */
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
	}
	
	@Override
	public String getPostUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getPostUrl());
		sb.append("/wenda/m/user/mobileBind!send.action");
		return sb.toString();
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		// The base parameters come first, then mobile, which is added even when empty or null.
		ArrayList<BasicNameValuePair> params = getPostParams();
		
		params.add(new BasicNameValuePair("mobile", this.mobile));
		// password is sent only when non-empty, so the same request works with or without one.
		if (!CommonUtil.isEmpty(password)) {
			params.add(new BasicNameValuePair("password", this.password));
		}
		
		return params;
	}

}
