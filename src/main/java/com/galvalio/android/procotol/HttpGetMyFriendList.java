/*
 * Fetches one page of the current user's friends by GET and stores them locally. The constructor
 * records the page index and size, and getGetUrl puts them into the query string. dealReturnJson
 * reads the reply: on code 0 it sets the public page counters and turns each entry of "friends"
 * into one ContentValues row, then saves the whole batch in a single call. Any other code, or any
 * parse failure, sets errorCode to 1.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.LogUtil;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpGetMyFriendList extends BaseCmdPackage{
	
	private int pageIndex, pageSize;
	public static final int CMD = 100054;
	/**
	 * These are set from the reply only on success; otherwise they keep their previous values,
	 * which are 0 on a new object.
	 */
	public int totalPageCount, currentPageIndex;
	private static final String TAG = "HttpGetMyFriendList";
	
	public HttpGetMyFriendList(Context context, int pageIndex, int pageSize) {
		super(context, CMD, false);
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long code) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (0 == code) {
				totalPageCount = jsonObject.getInt("totalPageNumber");
				currentPageIndex = jsonObject.getInt("currentPageNumber");
				JSONArray array = jsonObject.getJSONArray("friends");
				int length = array.length();
				// Rows are saved only after the loop ends, so one malformed entry throws, skips
				// the save, and loses the whole page.
				ContentValues[] friends = new ContentValues[length];
				for (int i = 0; i < length; i++) {
					JSONObject jsonObj = array.getJSONObject(i);
					
					int id = jsonObj.getInt("id");
					String name = jsonObj.getString("name");
					int gender = jsonObj.optInt("gender", 0);
					String img = jsonObj.optString("img", "");
					int status = jsonObj.optInt("status", 0);
					String detail = jsonObj.optString("detail", "");
					double lon = jsonObj.optDouble("lon", 0);
					double lat = jsonObj.optDouble("lat", 0);
					String company = jsonObj.getString("company");
					String position = jsonObj.getString("position");
					String industry = jsonObj.getString("industry");
					// Prefers "userType" and falls back to "type". With {"type":2,"userType":3}
					// this gives 3, and with only {"type":2} it gives 2. With neither key, getInt
					// throws.
					int type = jsonObj.has("type") ? jsonObj.optInt("userType", jsonObj.getInt("type")) : jsonObj.getInt("userType");
					double connectionsCount = jsonObj.getDouble("connectionsScore");
					int aloneType = jsonObj.getInt("single");
					// Keeps only the first character, upper-cased in the default locale, so
					// "zhang" gives "Z". An empty py_name throws here and is caught below.
					String pyName = jsonObj.getString("py_name").substring(0, 1).toUpperCase(Locale.getDefault());
					
					ContentValues values = new ContentValues();
					values.put("uid", id);
					values.put("name", name);
					values.put("gender", gender);
					values.put("avatar_id", img);
					values.put("online_status", status);
					values.put("sign", detail);
					values.put("lon", lon);
					values.put("lat", lat);
					values.put("company", company);
					values.put("position", position);
					values.put("industry", industry);
					// Every row from this list is marked as friend, followed and fan at once,
					// whatever the reply says.
					values.put("is_friend", 1);
					values.put("is_attention", 1);
					values.put("is_fans", 1);
					values.put("first_letter", pyName);
					values.put("user_type", type);
					values.put("connection_count", connectionsCount);
					values.put("alone_type", aloneType);
					friends[i] = values;
				}
				UserInfoBean.saveOrUpdateUserInfo(context, friends);
			} else {
				errorCode = 1;
				LogUtil.e(TAG, "拉取好友列表失败  code:" + code);
			}
		} catch (Exception e) {
			errorCode = 1;
			LogUtil.e(TAG, "解析 拉取 好友列表 异常", e);
		}
	}
	
	@Override
	public String getGetUrl(Context context) {
		String url = null;
		if ("www".equals("www")) {
			url = "http://im.circle-app.example/user/friends?pageIndex=" + pageIndex + "&pageSize=" + pageSize;
		} else {
			url = super.getGetUrl(context) + ":8888/user/friends?pageIndex=" + pageIndex + "&pageSize=" + pageSize;
		}
		return url;
	}
}
