/*
 * Reads the server constants and splits the group_default_image value on commas into datas, one
 * string per entry. A missing data object, a missing key or bad JSON sets errorCode to 1 with a
 * network-error message instead.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * comment:从服务器端获得配制
 */ 

public class GetServerConfig extends BaseCmdPackage{
	public static final int CMD = 110023;

	private static final String TAG = "GetServerConfig";

	/**
	 * Entries keep the order they have in the comma-separated value.
	 */
	public ArrayList<String> datas = new ArrayList<String>();

	public GetServerConfig(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
		if (serverCode == 0) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject data = jsonObject.getJSONObject("data");
				String url_str = data.getString("group_default_image");
				// A value of a,b,c yields three entries; String.split drops trailing empty pieces.
				String urls[] = url_str.split(",");
				for (String url : urls) {
					datas.add(url);
				}
			} catch (Exception e) {
				errorCode = 1;
				setServerMsg("网络异常");
				LogUtil.e(TAG, "json parse error", e);
			}
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/wenda/m/constants.action?";
	}
}
