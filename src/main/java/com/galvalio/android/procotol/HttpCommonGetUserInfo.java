/*
 * Fetches one page of users from an endpoint chosen by mode and turns each JSON entry into a
 * UserInfoBean appended to datas. getGetUrl selects the endpoint and paging style. dealReturnJson
 * fills datas only for code 0. An empty page is reported as an error with a last-page server
 * message, so callers can stop paging.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.MyJsonArray;
import com.galvalio.android.utils.MyJsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

public class HttpCommonGetUserInfo extends BaseCmdPackage {
	public static final int CMD = 100128;
	private static final String TAG = "HttpCommonGetUserInfo";
	/**
	 * 1, 2 and 3 select the endpoints in getGetUrl. Any other value yields an empty URL.
	 */
	public int mode = 1;
	public ArrayList<UserInfoBean> datas;
	public int pageIndex;

	public HttpCommonGetUserInfo(Context context, int mode, int pageIndex) {
		super(context, CMD, false);

		this.mode = mode;
		this.pageIndex = pageIndex;
		// datas is created once per instance, so running the same instance again appends to the
		// earlier results.
		datas = new ArrayList<UserInfoBean>();
	}

	@Override
	public void dealReturnJson(Context mContext, String json, long code) {
		if (code == 0) {

			try {
				MyJsonObject mjo = new MyJsonObject(json);
				MyJsonArray ja = mjo.getJSONArray("data");
				// A missing or empty data array sets errorCode. A JSONException on any entry stops
				// the loop and sets errorCode, but beans added before it stay in datas.
				if (ja != null && ja.length() > 0) {
					int size = ja.length();
					for (int i = 0; i < size; i++) {
						MyJsonObject jo = ja.getJSONObject(i);
						UserInfoBean bean = new UserInfoBean();
						bean.uid = jo.getInt("id");
						bean.avatarId = jo.getString("img");
						bean.connectionsCount = jo.getDouble("connectionsScore");
						bean.gender = jo.getInt("gender");
						bean.industry = jo.optString("industry");
						bean.name = jo.getString("name");
						bean.position = jo.optString("position");
						bean.sign = jo.optString("detail");
						bean.isMyAttention = jo.getInt("isFollow");
						bean.aloneType = jo.getInt("single");
						bean.userType = jo.getInt("type");
						datas.add(bean);
					}
				} else {
					errorCode = 1;
					setServerMsg("已经是最后一页");
				}

			} catch (JSONException e) {
				LogUtil.e(TAG, "json parse fail", e);
				errorCode = 1;
			}
		} else {
			errorCode = 1;
		}
	}

	@Override
	public String getGetUrl(Context mContext) {
		String url = "";
		switch (mode) {
		case 1:
			url = super.getGetUrl(mContext) + "/wenda/m/user/search!singlesex.action" + "?pageIndex=" + pageIndex;
			break;
		case 2:
			// Mode 2 searches by the college stored for the inherited uid. The value is
			// URL-encoded so spaces and non-ASCII text survive in the query.
			String school = UserInfoBean.getUserInfoForString(mContext, uid, "college");
			url = super.getGetUrl(mContext) + "/wenda/m/user/search!same.action" + "?queryStr=" + "school" + "&searchKey=" + getSearchKey(school) + "&pageIndex=" + pageIndex;
			break;
		case 3: {
			// Mode 3 uses offset paging with 20 items per page, so pageIndex 2 requests start=40.
			url = super.getGetUrl(mContext) + "/wenda/m/suggestion/suggestionAction!activity.action" + "?limit=20&start=" + (pageIndex * 20);
		}
		}

		return url;
	}

	/**
	 * Returns the key URL-encoded as UTF-8, or an empty string if that encoding is reported as
	 * unsupported.
	 */
	public String getSearchKey(String key) {
		try {
			return URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";

	}
}
