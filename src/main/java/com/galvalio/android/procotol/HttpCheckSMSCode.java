/*
 * Posts the mobile number, verification code and password to the same mobile-bind check endpoint
 * as HttpCheckBindMobileSmsCode. The response is ignored, so no preferences or user rows change
 * after the call.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpCheckSMSCode extends BaseCmdPackage {
	public final static int CMD = 100069;

	private String mobile;
	private String verifyCode;
	private String pwd;

	public HttpCheckSMSCode(Context mContext, String mobile, String verifyCode,
			String pwd) {
		super(mContext, CMD, false);
		this.mobile = mobile;
		this.verifyCode = verifyCode;
		this.pwd = pwd;
	}

	@Override
	public void dealReturnJson(Context mContext, String json, long code) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context mContext) {
		// Starts from the base POST parameters and appends the three fields in order. A null field
		// is still added as a pair.
		ArrayList<BasicNameValuePair> basicPairs = getPostParams();
		basicPairs.add(new BasicNameValuePair("mobile", mobile));
		basicPairs.add(new BasicNameValuePair("verifyCode", verifyCode));
		basicPairs.add(new BasicNameValuePair("password", pwd));
		return basicPairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/mobileBind!check.action";
	}

}
