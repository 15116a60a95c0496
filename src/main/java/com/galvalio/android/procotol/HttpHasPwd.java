/*
 * Asks the server whether the current account has a password set. The reply's data.hasPassword
 * flag is parsed into hasPwd and saved through DZQPrefrence. Any JSON failure marks the request as
 * failed through errorCode.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHasPwd extends BaseCmdPackage{

	private static final String TAG = "HttpHasPwd";
	
	public static final int CMD = 100075;
	public boolean hasPwd;
	
	public HttpHasPwd(Context context) {
		super(context, CMD, false);
	}
	
	@Override
	public String getGetUrl(Context context) {
		
		return super.getGetUrl(context)+"/wenda/m/user/mobileBind!hasPassword.action?";
	}

	@Override
	public void dealReturnJson(Context context, String rawData, long ts) {
		try {
			JSONObject json = new JSONObject(rawData);
			JSONObject data = json.getJSONObject("data");
			
			int has = data.getInt("hasPassword");
			// Only the exact value 1 means true. A value of 0, or any other integer, gives false.
			hasPwd = (has == 1 ? true : false);
			DZQPrefrence.setHasPwdForSinaOrQQ(context, hasPwd);
		}catch (JSONException e) {
			errorCode = 1;
			LogUtil.e(TAG, "json parse exception",e);
		}
	}

}
