/*
 * Fetches reward information for one job with a GET and keeps the reply's "data" string in
 * dataStr. A malformed reply, or one without "data", is logged and flagged by setting the
 * inherited errorCode to 1.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMoneyDescCMD extends BaseCmdPackage {
	public static final int CMD = 200013;
	private int jobId;
	public String dataStr;

	public GetMoneyDescCMD(Context context, int jobId) {
		super(context, CMD, false);
		this.jobId = jobId;
	}

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		try {
			JSONObject object = new JSONObject(json);
			// getString throws when the key is absent, so dataStr keeps its previous value (null
			// on first use) and the catch marks the failure.
			dataStr = object.getString("data");

		} catch (JSONException e) {
			LogUtil.e("GetMoneyDescCMD", "json parse error.", e);
			errorCode = 1;
		}

	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/job/rewardInfo.json?job_id="
				+ jobId;
	}
}
