/*
 * Posts a complaint about a job, sending its text and job_id; the reply is not read.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class TouSuCMD extends BaseCmdPackage {

	public static final int CMD = 200043;
	/**
	 * Static, so it must be set before getParams runs, and one value is shared by every instance
	 * until it is changed.
	 */
	public static String content;
	int jobId;

	public TouSuCMD(Context context, int jobId) {
		super(context, CMD);
		this.jobId = jobId;
	}

	@Override
	public void dealReturnJson(Context context, String data, long seq) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		// Starts from an empty list rather than getPostParams, so none of the base post parameters
		// are included.
		ArrayList<BasicNameValuePair> nameNameValuePairs = new ArrayList<BasicNameValuePair>();
		nameNameValuePairs.add(new BasicNameValuePair("content", content));
		nameNameValuePairs.add(new BasicNameValuePair("job_id", ""
				+ jobId));
		return nameNameValuePairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/misc/complaint.json?";
	}
}
