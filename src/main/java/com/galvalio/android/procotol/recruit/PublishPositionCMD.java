/*
 * Publishes a job post over POST and reads back the new job id together with a list of candidate
 * resumes. getParams merges the base post parameters with an optional job_id, every entry of the
 * caller's map and the space-joined welfare tags. dealReturnJson then fills jobId and the static
 * mlist. Because mlist is static, all instances share it, and it holds the resumes from the last
 * reply whose code was 0.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishPositionCMD extends BaseCmdPackage {

	public static final int CMD = 200008;
	public HashMap<String, String> httpParam;
	public static List<resumeList> mlist = new ArrayList<resumeList>();
	public ArrayList<String> tagArray;
	public int jobId;

	/**
	 * Sent as job_id only when greater than 0, so the default of 0 leaves the parameter out.
	 */
	public int jobIdParam;

	public PublishPositionCMD(Context context,
			HashMap<String, String> paramMap, ArrayList<String> arrayList) {
		super(context, CMD, false);
		this.httpParam = paramMap;
		this.tagArray = arrayList;
	}

	@Override
	public void dealReturnJson(Context context, String data, long seq) {
		try {
			JSONObject json = new JSONObject(data);
			if (json != null && json.getInt("code") == 0) {
				// The list is cleared before parsing, so a JSONException part way through leaves
				// only the entries read so far.
				mlist.clear();
				JSONObject jData = json.optJSONObject("data");
				jobId = jData.getInt("jobId");
				JSONArray jArray = jData.optJSONArray("resumeList");
				for (int idx = 0; jArray != null && idx < jArray.length(); idx++) {
					JSONObject jElement = jArray.getJSONObject(idx);
					resumeList entries = new resumeList();
					entries.currentWorkCompany = jElement
							.getString("currentWorkCompany");
					entries.currentWorkPosition = jElement
							.getString("currentWorkPosition");
					entries.image = jElement.getString("image");
					entries.introduce = jElement.getString("introduce");
					// Each field is read with getInt, getString or getLong, so a missing key in
					// any element throws JSONException, sets errorCode to 1 and ends the loop.
					entries.handStatus = jElement.getInt("handStatus");
					entries.name = jElement.getString("name");
					entries.skillTags = jElement.getString("skillTags");
					entries.uid = jElement.getLong("uid");
					mlist.add(entries);
				}
			}
		} catch (JSONException e) {
			errorCode = 1;
			LogUtil.e("PublishPositionCMD", "json parse error");
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nameValuePairs = getPostParams();
		if (jobIdParam > 0)
			nameValuePairs.add(new BasicNameValuePair("job_id", String
					.valueOf(jobIdParam)));
		if (httpParam != null) {
			// HashMap iteration order is unspecified, so the order of these pairs can differ
			// between runs.
			for (String key : httpParam.keySet()) {
				if ("require_experience".equals(key)) {
					String value = httpParam.get(key);
					// A non-numeric value throws NumberFormatException, which this method does not
					// catch. For example, "15" is sent as "11" and "10" is sent as "10".
					int req_exp = Integer.parseInt(value);
					// experience above 10 years is sent as "11"
					if (req_exp > 10) {
						nameValuePairs
								.add(new BasicNameValuePair(key, "11"));
					} else {
						nameValuePairs.add(new BasicNameValuePair(key, value));
					}
					continue;
				}
				nameValuePairs.add(new BasicNameValuePair(key, httpParam
						.get(key)));
			}
		}
		if (tagArray != null) {

			// Tags are joined with single spaces and then trimmed: ["a","b"] builds " a b" and
			// sends "a b", and an empty list sends an empty value.
			String tags = "";
			for (String tag : tagArray) {
				tags += " " + tag;
			}
			nameValuePairs.add(new BasicNameValuePair("tag_welfare",
					tags.trim()));
		}
		return nameValuePairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/job/publishJobInfo.json?";
	}

	/**
	 * 发布职位的简历信息类
	 * 
	 */
	public class resumeList implements Serializable {

		public String currentWorkCompany;
		public String currentWorkPosition;
		public int handStatus;
		public String image;
		public String introduce;
		public String name;
		public String skillTags;
		public long uid;
	}
}
