/*
 * Exchanges an OAuth2 authorization code for an access token with a GET request, then keeps the
 * token, the openid and an absolute expiry time in seconds.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class GetWXToken extends BaseCmdPackage {
	private static final String TAG = "GetWXToken";
	public static final int CMD = 100134;
	private String code;

	public String openId;
	public String token;
	public long expiresTime;
	

	public GetWXToken(Context context, String code) {
		super(context, CMD, false);
		this.code = code;
	}
	
	@Override
	public String getGetUrl(Context context) {
		return "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+code+"&grant_type=authorization_code";
	}
	
	@Override
	public void dealReturnJson(Context context, String jsonStr, long cmd) {
		try {
			JSONObject root = new JSONObject(jsonStr);
			token = root.getString("access_token");
			// expires_in is a relative number of seconds; adding the current Unix time in seconds
			// turns it into an absolute expiry. For example, 7200 read at 1000000 gives 1007200.
			expiresTime = root.getLong("expires_in")+System.currentTimeMillis()/1000;
			openId = root.getString("openid");
			// errorCode is set to 0 only after all three keys have parsed; the catch block only
			// logs, so after a failure errorCode keeps whatever value it had.
			errorCode = 0;
		} catch (Exception e) {
			LogUtil.e(TAG, "weixin json parse error !", e);
		} 
	}
}
