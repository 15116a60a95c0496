/*
 * Posts a job's fields to the publish endpoint and ignores the reply. getParams starts from the
 * base POST parameters, adds job_id when jobIdParam is positive, and copies every httpParam entry,
 * capping require_experience. It then joins tagArray into one space-separated tag_welfare value.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public class ModifyPositionCMD extends BaseCmdPackage {
	public static final int CMD = 200008;

	public ModifyPositionCMD(Context context,
			HashMap<String, String> httpParam, ArrayList<String> tagArray) {
		super(context, CMD, false);

		this.httpParam = httpParam;
		this.tagArray = tagArray;

	}

	public HashMap<String, String> httpParam;
	public ArrayList<String> tagArray;
	public String jobId;
	public int jobIdParam;

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {

	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/job/publish.json";
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> paramArrayList = getPostParams();

		// jobIdParam defaults to 0, so unless a caller sets it, no job_id is sent.
		if (jobIdParam > 0) {
			paramArrayList.add(new BasicNameValuePair("job_id", String
					.valueOf(jobIdParam)));
		}
		if (httpParam != null && httpParam.size() > 0) {
			// HashMap iteration order is unspecified, so the order of these parameters can vary
			// between runs.
			for (String key : httpParam.keySet()) {
				if ("require_experience".equals(key)) {
					String str = httpParam.get(key);
					// experience above 10 years is sent as 11
					if (Integer.parseInt(str) > 10) {
						paramArrayList.add(new BasicNameValuePair(key, "11"));

					} else {
						paramArrayList.add(new BasicNameValuePair(key, str));

					}
				} else {

					paramArrayList.add(new BasicNameValuePair(key, httpParam
							.get(key)));

				}
			}
		}
		if (tagArray != null && tagArray.size() > 0) {
			String tags = "";

			for (String tag : tagArray) {
				// For example, tags ["a","b"] build " a b", and trim turns that into "a b".
				tags = tags + " " + tag;
			}
			paramArrayList.add(new BasicNameValuePair("tag_welfare", tags
					.trim()));
		}
		return paramArrayList;
	}

}
