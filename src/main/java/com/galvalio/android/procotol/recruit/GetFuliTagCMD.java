/*
 * Fetches the default welfare tags and copies the "data" array of the response into datas, one
 * string per element. Any parse failure is logged and flagged through the inherited errorCode.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFuliTagCMD extends BaseCmdPackage {
	private static final String TAG = "GetFuliTagCMD";
	public static final int CMD = 200007;

	public String[] datas;

	public GetFuliTagCMD(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
		try {
			JSONObject dataObject = new JSONObject(json);
			JSONArray dataArray = dataObject.getJSONArray("data");
			// The array is sized before the loop, so a failure partway through leaves some slots
			// null.
			datas = new String[dataArray.length()];
			for(int i=0;i<datas.length; i++) {
				String data = dataArray.getString(i);
				datas[i] = data;
			}
		} catch (Exception e) {
			// Writes the inherited errorCode field rather than the parameter of the same name, so
			// callers see the failure even though the server reported success.
			this.errorCode=1;
			LogUtil.e(TAG, "json parse fail", e);
		}
	}
	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/misc/defaultTagWelfare.json?" ;
	}
}
