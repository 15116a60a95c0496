/*
 * Requests a page of endorsements for a resume id or a user, and parses each entry with its nested
 * sender into an EndorseList item. The static userid and pagerIndex are shared by all instances,
 * so values set before one request carry over to later ones. lists stays null unless the reply has
 * code 0 and a non-empty data array.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpEndorseList extends BaseCmdPackage {
	public static final String TAG = "HttpEndorseList";
	public static final int CMD = 200051;
	private int rid;
	public List<EndorseList> lists;

	/**
	 * When this is blank (after trimming), the request queries by rid. Any other value is sent as
	 * userid instead.
	 */
	public static String userid = "";

	/**
	 * Sent as pageIndex on every request until it is changed.
	 */
	public static int pagerIndex = 0;

	public HttpEndorseList(Context context, int id) {
		super(context, CMD, false);
		this.rid = id;
	}

	@Override
	public void dealReturnJson(Context mContext, String json, long code) {
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray ja = null;
			int statussCode = jo.getInt("code");
			if (statussCode == 0) {
				ja = jo.optJSONArray("data");
				// Any exception during parsing is only logged. Items added before it remain in
				// lists, and errorCode is not set.
				if (ja.length() > 0) {
					lists = new ArrayList<HttpEndorseList.EndorseList>();
					for (int i = 0; i < ja.length(); i++) {
						EndorseList endorseList = new EndorseList();
						JSONObject dataJsonObject = ja.getJSONObject(i);
						endorseList.uid = dataJsonObject.getInt("uid");
						endorseList.detail = dataJsonObject.getString("detail");
						// fromUser is read as a string and parsed into its own object to get the
						// sender's industry, name, img and id.
						String userJson = dataJsonObject.getString("fromUser");
						JSONObject userJObject = new JSONObject(userJson);
						endorseList.industry = userJObject.getString("industry");
						endorseList.name = userJObject.getString("name");
						endorseList.img = userJObject.getString("img");
						endorseList.id = userJObject.getInt("id");
						lists.add(endorseList);
					}
				}
			} else {
				LogUtil.i(TAG, "json数据错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "json解析错误");

		}

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context mContext) {
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		if (userid.toString().toString().trim().length() == 0) {
			pairs.add(new BasicNameValuePair("rid", rid + ""));
		} else {
			pairs.add(new BasicNameValuePair("userid", userid + ""));
		}
		pairs.add(new BasicNameValuePair("pageIndex", pagerIndex + ""));
		return pairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/job/api/resume/endorseList.json" + "?";
	}

	/**
	 * One endorsement row. uid and detail come from the entry itself; the other fields come from
	 * its fromUser object. As a non-static inner class, each instance is tied to an
	 * HttpEndorseList.
	 */
	public class EndorseList extends AutoBaseAdapterBean{
		public Integer uid;
		public String industry, name, img;
		public String detail;
		public int id;

	}

}
