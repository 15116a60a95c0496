/*
 * Posts a job's total reward and the introducer's share to the reward update endpoint. No job id
 * is added, and the reply is not read.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class SetMoneyCMD extends BaseCmdPackage {

	public static final int CMD = 200017;
	public double total;
	public double sender;

	public SetMoneyCMD(Context context, double total, double sender) {
		super(context, CMD);
		this.total = total;
		this.sender = sender;
	}

	@Override
	public void dealReturnJson(Context context, String data, long seq) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nameValuePairs = getPostParams();
		// Both doubles are converted with String.valueOf, so 100 gives "100.0" and 12.5 gives
		// "12.5".
		nameValuePairs
				.add(new BasicNameValuePair("total", String.valueOf(total)));
		nameValuePairs.add(new BasicNameValuePair("tointroducer", String
				.valueOf(sender)));
		return nameValuePairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/job/updateReward.json";
	}
}
