/*
 * Posts a reward change for one job, sending its job_id, the total reward and the introducer's
 * share; the reply is not read.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class UpdateJobRewardInfoCMD extends BaseCmdPackage {

	public static final int CMD = 200031;
	public int jobId;
	public double total;
	public double tointroducer;

	public UpdateJobRewardInfoCMD(Context context, int jobId, double total,
			double tointroducer) {
		super(context, CMD);
		this.jobId = jobId;
		this.total = total;
		this.tointroducer = tointroducer;
	}

	@Override
	public void dealReturnJson(Context context, String data, long seq) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nameValuePairs = getPostParams();
		nameValuePairs.add(new BasicNameValuePair("job_id", String
				.valueOf(jobId)));
		// total is cast to int, which drops the fraction, so 99.9 is sent as "99". tointroducer is
		// not cast, so 5 is sent as "5.0".
		nameValuePairs.add(new BasicNameValuePair("total", String
				.valueOf((int) total)));
		nameValuePairs.add(new BasicNameValuePair("tointroducer", String
				.valueOf(tointroducer)));
		return nameValuePairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/job/updateReward.json";
	}
}
