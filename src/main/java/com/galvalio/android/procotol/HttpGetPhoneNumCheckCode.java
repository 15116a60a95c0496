/*
 * Sends the phone number and the value of DZQPrefrence.getMyDZQ_MD5Pwd as GET query parameters.
 * dealReturnJson is empty, so the response body is never read and this class never sets errorCode.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.DZQPrefrence;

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

	@Override
	public void dealReturnJson(Context context, String jsonStr, long resultCode)
	{
	}

	@Override
	public String getGetUrl(Context context)
	{
		return super.getGetUrl(context) + "/wenda/m/user/mobileBind!send.action?mobile=" + phoneNum + "&password=" + DZQPrefrence.getMyDZQ_MD5Pwd(context);
	}

}
