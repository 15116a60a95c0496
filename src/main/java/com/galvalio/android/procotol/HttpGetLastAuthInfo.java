/*
 * Reads the user's last submitted authentication details into public fields. errorCode is set to 1
 * on an empty body, a nonzero code or any parse failure.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpGetLastAuthInfo extends BaseCmdPackage {
	public static final int CMD = 100027;
	public String realName, mobile, company, department;
	public int keyId;
	private static final String TAG = "HttpGetLastAuthInfo";

	public HttpGetLastAuthInfo(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, long resultCode) {
		if (!CommonUtil.isEmpty(json)) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(json);
				int code = obj.getInt("code");
				if (code == 0) {
					JSONObject dataObject = obj.getJSONObject("data");
					realName = dataObject.getString("realName");
					// The server key "phone" is stored in the field named mobile.
					mobile = dataObject.getString("phone");
					company = dataObject.getString("company");
					department = dataObject.getString("department");
					// If this or any earlier key is missing, the fields already assigned keep
					// their values and errorCode becomes 1.
					keyId = dataObject.getInt("keyId");
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "json parse error", e);
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder url = new StringBuilder(super.getGetUrl(context));
		url.append("/wenda/m/user/auth.action?");
		return url.toString();
	}

}
