/*
 * Builds a GET request that puts a job back online, with the job id as the job_id query parameter;
 * the reply body is not parsed.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

public class ReOnlineCMD extends BaseCmdPackage {

	public static final int CMD = 200036;
	public int jobId;
	public int position;

	public ReOnlineCMD(Context context, int jobId, int position) {
		super(context, CMD);
		this.jobId = jobId;
		this.position = position;
	}

	@Override
	public void dealReturnJson(Context context, String data, long seq) {

	}

	@Override
	public String getGetUrl(Context context) {
		// The int is appended as decimal text, so 42 gives onLine.json?job_id=42.
		return super.getGetUrl(context) + "/job/api/job/onLine.json?job_id="
				+ jobId;
	}
}
