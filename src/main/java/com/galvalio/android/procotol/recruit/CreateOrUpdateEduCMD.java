/*
 * Posts a resume education entry. Every field comes from the caller's string map, the command adds
 * no fields of its own, and dealReturnJson leaves the response body unread.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public class CreateOrUpdateEduCMD extends BaseCmdPackage {
	public static final int CMD = 200028;
	public HashMap<String, String> httpParams;

	public CreateOrUpdateEduCMD(Context context, HashMap<String, String> httpParams) {
		super(context, CMD);
		this.httpParams = httpParams;
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
	}
	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		// Each map entry becomes one POST parameter, with its key unchanged, after the base
		// parameters. A HashMap gives no fixed order, and the map must be non-null before
		// getParams runs.
		Set<String> keys = httpParams.keySet();
		for(String key : keys) {
			String value = httpParams.get(key);
			params.add(new BasicNameValuePair(key, value));
		}
		return params;
	}
	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/resume/updateEducation.json";
	}

}
