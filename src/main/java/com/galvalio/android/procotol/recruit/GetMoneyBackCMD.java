/*
 * Sends a GET to the drawback endpoint for one job, and dealReturnJson ignores the reply body.
 * position is held on the command, but only jobId goes into the URL.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

public class GetMoneyBackCMD extends BaseCmdPackage {
	public static final int CMD = 200035;

	public int jobId;
	public int position;

	public GetMoneyBackCMD(Context context, int jid, int position) {
		super(context, CMD);
		this.jobId = jid;
		this.position = position;
	}

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context)
				+ "/job/api/job/drawback.json?job_id=" + jobId;
	}

}
