/*
 * Fetches the profile's work info with a GET and copies company, position, department and email
 * from the reply's "data" object into public fields. A malformed reply or a missing key is logged
 * and sets errorCode to 1.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWorkInfoBeforePublishJobCMD extends BaseCmdPackage {
	public static final int CMD = 200014;

	public String company;
	public String position;
	public String department;
	public String email;

	public GetWorkInfoBeforePublishJobCMD(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		try {
			JSONObject object = new JSONObject(json);
			JSONObject dataObject = object.getJSONObject("data");
			// The keys are read in order. If "department" is missing, company and position are
			// already set, while department and email keep their previous values.
			company = dataObject.getString("company");
			position = dataObject.getString("position");
			department = dataObject.getString("department");
			email = dataObject.getString("email");
		} catch (JSONException e) {
			LogUtil.e("GetWorkInfoBeforePublishJobCMD", "json parse error !",
					e);
			errorCode = 1;
		}

	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/profile/workinfo.json?";
	}
}
