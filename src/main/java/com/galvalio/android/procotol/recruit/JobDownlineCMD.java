/*
 * Takes one job offline with a GET on the offLine endpoint keyed by jobId. dealReturnJson ignores
 * the reply body, and position is held on the command but not sent.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

public class JobDownlineCMD extends BaseCmdPackage{
	public static final int CMD=200034;
	
	public int jobId;
	public int position;

	public JobDownlineCMD(Context context,int jid,int position) {
		super(context, CMD);
		this.jobId=jid;
		this.position=position;
	}

	@Override
	public void dealReturnJson(Context context, String json,
			long request_time) {
		
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context)+"/job/api/job/offLine.json?job_id="+jobId;
	}

}
