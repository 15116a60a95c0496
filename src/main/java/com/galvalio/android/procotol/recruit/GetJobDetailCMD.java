/*
 * Requests one job's details with a GET that puts jid in the URL. Gson maps the reply into
 * jobDetailJsonModel, which callers read after dealReturnJson has run.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.JobDetailJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetJobDetailCMD extends BaseCmdPackage {
	public static final int CMD=200012;
	public GetJobDetailCMD(Context context,int jid) {
		super(context, CMD,false);
		this.jid=jid;
	}
	public JobDetailJsonModel jobDetailJsonModel;
	public int jid;
	
	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		Gson gson=new Gson();
		jobDetailJsonModel=gson.fromJson(json, JobDetailJsonModel.class);
	}

	@Override
	public String getGetUrl(Context context) {
		// jid is appended as a plain integer, so jid 42 gives
		// ".../job/api/job/detail.json?job_id=42".
		return super.getGetUrl(context)+"/job/api/job/detail.json?job_id="+jid;
	}

}
