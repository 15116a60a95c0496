/*
 * Posts job subscription settings held in static fields and records the outcome in the static
 * isSuccess flag. Callers set city, industry, category_id, salary_range, experience and keyword
 * before sending; constructing an instance clears isSuccess, and dealReturnJson either sets it or
 * stores the server message. Because the fields are static, every instance sends the same values.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRewriteSubscribeInfo extends BaseCmdPackage {
	
	public static final int CMD = 200058;
	/**
	 * Reset to false for each new request; set to true when the reply's code is 0.
	 */
	public static boolean isSuccess = false;

	public HttpRewriteSubscribeInfo(Context context, int uid,
			boolean upLocation) {
		super(context, CMD, false);
		isSuccess = false;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		try {
			JSONObject jobj = new JSONObject(json);
			int coder = jobj.getInt("code");
			if (coder == 0) {
				isSuccess = true;
			} else {
				// On a non-zero code the reply's "msg" becomes the server message; a missing "msg"
				// throws and falls through to the fixed error message below.
				setServerMsg(jobj.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			setServerMsg("HttpRewriteSubscribeInfo dealReturnJson error");
		}
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/job/jobSubscribe.json?";
	}

	
	public static String city;
	public static String industry;
	public static String category_id;
	public static String salary_range;
	public static String experience;
	public static String keyword;

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		// The list starts empty and holds only these six values.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("industry", industry));
		params.add(new BasicNameValuePair("category_id", category_id));
		params.add(new BasicNameValuePair("salary_range", salary_range));
		params.add(new BasicNameValuePair("experience", experience));
		params.add(new BasicNameValuePair("keyword", keyword));
		return params;
	}

}
