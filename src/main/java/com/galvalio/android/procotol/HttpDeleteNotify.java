/*
 * Removes notifications on the server, either a single one by id or every id stored locally for a
 * group. dealReturnJson checks the JSON code in the reply and sets errorCode on an empty body, a
 * non-zero code or a parse failure. getParams builds a fresh parameter list containing uid and lid
 * instead of starting from the base POST parameters.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.NotifyBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDeleteNotify extends BaseCmdPackage {
	private static final String TAG = "HttpDeleteNotify";

	public final static int CMD = 100052;

	public int notifyId;
	public String notifyGroup;
	public int _position;

	public HttpDeleteNotify(Context context, int notifyId, int position, String notifyGroup) {
		super(context, CMD, false);
		this.notifyId = notifyId;
		this.notifyGroup = notifyGroup;
		_position = position;
	}

	@Override
	public void dealReturnJson(Context mContext, String json, long code) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject jo = new JSONObject(json);
				int statusCode = jo.getInt("code");
				if (statusCode != 0) {
					errorCode = 1;
					LogUtil.e(TAG, "code : " + statusCode);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "解析json异常", e);
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context mContext) {
		ArrayList<BasicNameValuePair> myPairs = new ArrayList<BasicNameValuePair>();
		myPairs.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		myPairs.add(new BasicNameValuePair("lid", lid));
		// A positive notifyId sends a one-element JSON array such as [15]. Zero or a negative
		// value switches to group mode, so passing 0 clears the whole group.
		if (notifyId > 0) {
			myPairs.add(new BasicNameValuePair("notifyIds", "[" + notifyId + "]"));
		} else {
			// Group mode reads the ids from local NotifyBean storage and produces a string like
			// [3,8,11]. An empty group sends [].
			ArrayList<Integer> ids = NotifyBean.getAllNotifyIdsByGroup(mContext, notifyGroup);
			JSONArray ja = new JSONArray();
			for (Integer i : ids) {
				ja.put(i);
			}
			myPairs.add(new BasicNameValuePair("notifyIds", ja.toString()));
		}
		return myPairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/notify/notify!remove.action";
	}

}
