/*
 * Requests the cookie action and keeps the returned lid and uid in public fields for the caller to
 * read afterwards. An empty body, a non-zero code or a parse failure each set errorCode to 1 and
 * leave both fields null.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

/**
 * 
 * @说明 得到密码cookie
 */
public class HttpGetPwd extends BaseCmdPackage
{
	public String encryptionLid;
	public String encryptionUid;
	public static final int CMD = 100023;

	private static final String TAG = "HttpGetPwd";
	public HttpGetPwd(Context context)
	{
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String jsonStr, long resultCode)
	{
		if(!CommonUtil.isEmpty(jsonStr)){
			try
			{
				JSONObject json = new JSONObject(jsonStr);
				int code = json.getInt("code");
				if(code == 0){
					// getJSONObject and getString make data, lid and uid required; if any is
					// missing, the catch sets errorCode.
					JSONObject data = json.getJSONObject("data");
					encryptionLid = data.getString("lid");
					encryptionUid = data.getString("uid");
				}else{
					errorCode = 1;
					LogUtil.e(TAG, "code : " + code);
				}
			} catch (Exception e)
			{
				errorCode = 1;
				LogUtil.e(TAG, "解析json异常", e);
			}
		}else{
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context)
	{	String s =  super.getGetUrl(context)+"/wenda/m/base!cookie.action?passwd="+CommonUtil.getRandomStr2();
		return s;
	}

}
