/*
 * Posts the user's company, position and email to the work-info update endpoint; the reply is not
 * read.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class SendWorkInfoBaforePublishJobCMD extends BaseCmdPackage {

	public static final int CMD = 200015;
	public String company;
	public String position;
	public String email;

	/**
	 * The constructor sets none of the three fields, so assign company, position and email before
	 * getParams runs, or the pairs carry null.
	 */
	public SendWorkInfoBaforePublishJobCMD(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String data, long seq) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nameValuePairs = getPostParams();
		nameValuePairs.add(new BasicNameValuePair("company", company));
		nameValuePairs.add(new BasicNameValuePair("position", position));
		nameValuePairs.add(new BasicNameValuePair("email", email));
		return nameValuePairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/profile/updateWorkinfo.json";
	}
}
