/*
 * Pages through the applications for one job with a GET keyed by jobId, pageIndex and type. Gson
 * maps the reply into recResumeListJsonModel.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.RecResumeListJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetRecResumeListCMD extends BaseCmdPackage {
	public static final int CMD = 200037;

	public int jobId;
	public int pageIndex;
	public RecResumeListJsonModel recResumeListJsonModel;
	public int type;

	public GetRecResumeListCMD(Context context, int jobId, int pageIndex,
			int type) {
		super(context, CMD);
		this.jobId = jobId;
		this.pageIndex = pageIndex;
		this.type = type;
	}

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		Gson gson = new Gson();
		recResumeListJsonModel = gson.fromJson(json,
				RecResumeListJsonModel.class);

	}

	@Override
	public String getGetUrl(Context context) {

		// All three values are appended as plain integers, so jobId 7, pageIndex 1 and type 2 give
		// "adminApplies.json?job_id=7&pageIndex=1&type=2".
		return super.getGetUrl(context)
				+ "/job/api/apply/adminApplies.json?job_id=" + jobId
				+ "&pageIndex=" + pageIndex + "&type=" + type;
	}
}
