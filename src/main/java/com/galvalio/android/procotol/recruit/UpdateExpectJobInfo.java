/*
 * Posts one field of the user's expected-job settings as a single name-value pair, with the name
 * chosen by the caller; the reply is not read.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class UpdateExpectJobInfo extends BaseCmdPackage {

	public static final int CMD = 200025;
	public String screenName;
	public String httpKey;
	public String value;

	public UpdateExpectJobInfo(Context context, String key, String value) {
		super(context, CMD);
		this.httpKey = key;
		this.value = value;
	}

	@Override
	public void dealReturnJson(Context context, String data, long seq) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nameValuePairs = getPostParams();
		// httpKey becomes the parameter name, so key "salary" with value "3" sends salary=3.
		nameValuePairs.add(new BasicNameValuePair(httpKey, value));
		return nameValuePairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/resume/updateExpect.json";
	}
}
