/*
 * Sends a phone number, with the password value read from DZQPrefrence, as POST parameters to the
 * mobile-bind send path under the parent's base URL, and discards whatever comes back.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.DZQPrefrence;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 向服务器发送手机号
 * 
 */
public class HttpGetPhoneNumCheckCode extends BaseCmdPackage
{

	public static final int CMD = 100068;

	private String phoneNum;

	public HttpGetPhoneNumCheckCode(Context context, String phoneNum)
	{
		super(context, CMD, false);
		this.phoneNum = phoneNum;
	}

	/**
	 * Left empty, so the returned JSON and result code are ignored.
	 */
	@Override
	public void dealReturnJson(Context context, String jsonStr, long resultCode)
	{
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context)
	{
		// Starts from the parent's shared POST parameters, so the two fields below follow them.
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("mobile", phoneNum));
		params.add(new BasicNameValuePair("password", DZQPrefrence.getMyDZQ_MD5Pwd(context)));
		return params;
	}

	@Override
	public String getPostUrl()
	{
		// Only the path is added here; the host comes from the parent's URL.
		return super.getPostUrl() + "/wenda/m/user/mobileBind!send.action";
	}

}
